package com.cyvavo.hcm.Alipay;

public final class Keys {
    //todo fill partner and public and private
   //Partner: partner number
    public static final String DEFAULT_PARTNER = "";
    
    //Seller: seller alipay account
    public static final String DEFAULT_SELLER = "";
    
    
    //private key
    public static final String PRIVATE = "";
    
    //public key
    public static final String PUBLIC = "";
}
