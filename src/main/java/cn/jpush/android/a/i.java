/*
 * Runs one job for request a_3 on its own thread. A URL rejected by l.a reports 996 and stops.
 * When flag i is set, it calls n.a on the URL, passes the result and a file path through d.a and
 * m_2.a, and stores the path on the request. Every outcome hands ServiceInterface.a a code with
 * the app key and context. Only successful runs, and runs with flag i unset, end in h.access$3400.
 */
package cn.jpush.android.a;

import android.content.Context;

import cn.jpush.android.c.a;
import cn.jpush.android.c.k;
import cn.jpush.android.c.m_2;
import cn.jpush.android.c.n;
import cn.jpush.android.c.r;
import cn.jpush.android.service.ServiceInterface;

final class i extends Thread {

    /**
     * Filled once in the static initializer; z[0] prefixes the stored file path and z[1] is
     * appended to the file name when a_3.f() is true.
     */
    private static final String[] z;

    // Decodes the string table with a repeating five-value XOR key.
    static {
        String[] encoded = {"", ""};
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 56;
                        break;
                    case 1:
                        key = 96;
                        break;
                    case 2:
                        key = 15;
                        break;
                    case 3:
                        key = 3;
                        break;
                    default:
                        key = 98;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
                pos++;
            } while (pos < chars.length);
            decoded[index] = new String(chars).intern();
        }
        z = decoded;
    }

    /**
     * Code reported on both success paths instead of a failure code; set once in the constructor.
     */
    final int c;

    /**
     * The first h is the owner handed back to h.access$3400, the second is the request whose
     * fields run reads and writes.
     */
    i(h downloadTask, h request, Context context, int i) {
        super();
        d_2 = downloadTask;
        a_3 = request;
        b = context;
        c = i;
    }

    @Override
    public final void run() {
        final String url = a_3.ac_2.j;
        final String applicationKey = a_3.c;
        if (!l.a(url)) {
            ServiceInterface.a(a_3.c, 996, b);
            return;
        }
        if (a_3.ac_2.i) {
            int loopCount = 0;
            boolean requestResult = false;
            String md5 = null;
            // Up to four attempts until the request yields a usable result
            while (loopCount < 4) {
                md5 = n.a(url, 5, 5000L);
                // When n.a returns true for the result, the attempt is counted as failed; for
                // example, two such results and then a usable one leave loopCount at 2 with
                // requestResult true.
                if (n.a(md5)) {
                    loopCount++;
                } else {
                    requestResult = true;
                    break;
                }
            }
            if (requestResult) {
                String dirUrl = url.substring(0, url.lastIndexOf("") + 1);
                boolean validResult = d.a(
                        a_3.ac_2.k, b, dirUrl, applicationKey, a_3.f());
                if (validResult) {
                    String filePath = null;
                    if (a_3.f()) {
                        filePath = k.b(b, applicationKey) + applicationKey + z[1];
                    } else {
                        filePath = k.a(b, applicationKey) + applicationKey;
                    }
                    // The path is stored on the request only after m_2.a accepts it with the
                    // fetched value; a rejection reports 1014 and skips h.access$3400.
                    if (m_2.a(filePath, md5, b)) {
                        a_3.ac_2.n = z[0] + filePath;
                        ServiceInterface.a(applicationKey, c, b);
                        h.access$3400(d_2, a_3, b);
                    } else {
                        ServiceInterface.a(applicationKey, 1014, b);
                    }
                } else {
                    r.b();
                    ServiceInterface.a(applicationKey, 1014, b);
                }
            } else {
                // All four attempts failed: besides 1014, code 1021 is sent with the value a.b
                // builds from the context and URL.
                ServiceInterface.a(applicationKey, 1014, b);
                ServiceInterface.a(applicationKey, 1021, a.b(b, url), b);
                r.b();
            }
        } else {
            // With flag i unset nothing is fetched, so code c is reported at once.
            ServiceInterface.a(applicationKey, c, b);
            h.access$3400(d_2, a_3, b);
        }
    }

    final Context b;

    final h a_3;

    final h d_2;
}
