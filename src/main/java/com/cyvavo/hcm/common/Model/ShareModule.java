/*
 * Lombok data holder for content to share: a title, text, an image URL and a target URL.
 */
package com.cyvavo.hcm.common.Model;

import lombok.Data;

@Data
public class ShareModule {
    private String Title;
    private String Text;
    private String ImageUrl;
    private String ShareUrl;

    public boolean canEqual(Object other) {
        return other instanceof ShareModule;
    }
}
