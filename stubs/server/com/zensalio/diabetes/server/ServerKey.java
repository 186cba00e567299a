/*
 * Holds the RSA private key as Base64 PKCS#8 text; SealedForm.privateKey decodes it once and
 * caches the key, which then unwraps the AES key of each sealed request body.
 */
package com.zensalio.diabetes.server;

/** The private half of the request key pair; its public half ships as the app asset server_public.der (PKCS#8, Base64). */
final class ServerKey {
    static final String PKCS8 =
        "MIIEvhTNQHEGHzbhbooC0u7KYJZGTKMUTIpdklYrBuNBNtXLOJSBPEydQj2X93kYJ+Jz1r+/ct0NGDQllgMt/W4iVHMA4mKuMHg+" +
        "EyrRanhJlf0enhOJeh7W53SjvOs1jLWFrbCnjhq8krmpU6xPdavraOqWEPUAz5HWm2YHtxzHSdRggyuXfB4ch6FlVimbd+l5UfTd" +
        "VIsu7s1Gr7ELNf1m/hYF/vF3MEYrP/ZZclHW5ynAf36dwzQ3HQ+XwxvbLD7oYpmB3Uhs7a4IaRHBtTeg6ldFHO4Ltet+VOQHs6/g" +
        "7decZp8mshTRqkCf2WwqAbCovKl+D6JMBu+e5fExQqEl/ZdSfStvu3eOVgP6JtIlMMlLZt+UcNd9fmcm7+gq2ro8lk8fAeCOVLTZ" +
        "ggEABVrZPEgSTBO7/WFt6ISSaovYAbl8noLDbqLp7u6GCPqgYl3/2q8cVGXrlYMya8U0wb2S29nmSplT1F5BSsbaifXpjFHVAKeP" +
        "f2JBup6trGiXwHwAULsR+dV0B11wlhRsd0mhqlUf5Zdf1gqqj0COnUfxlqK/WzAAx4TeuI3VgJDxL3lv4i+gW//iGl/4F7oZh5wM" +
        "mblqhr+gtJaCs2tvEivCsQsByEXretREwL176lvpS50BYvmQfc9qzBXjheaP4+U0zmtA0SpQoQY2+eXpbTnOTmiriOo0zOAD7W6m" +
        "IxTPpr0U+FvRBaEnConS5Y2wIKMVhcFzgNIYjQhfB83NXECFrQPjHtXMpmtDumJFIoA9TR0pmXoiQ1xptCS1SoP1uWTyU7IcfRJC" +
        "m7d0RE518BB7YT4EQayTxFSHc0iH9Io4p+B/CddQ1MqUJmQQ3O0rZFrBDMhZ+dVn8L0GWDosdCkM/UmLML+n4LM2nJDUx1U2jIQF" +
        "i5IHrE886+sizBRLYGPudYEOkYMHJY0x1GFzrngnYaaxMFANhPWcBOz3nP6hObN5z252iOHfwf4yyqpU5ZbV2jrhw2fUBNJu2vXn" +
        "gl8DVdQRPa11rVjdeybxib0XWhHTcM6x/0rc2AAD4f1owcDs9mmCT89jD0773ib4EJUpKlDrMYYtUoq3TWQ81V6OgwApYLj8bWCY" +
        "gQC6hG2FScdVytfuEeK/CA+z01iiYgApbsy5rrE+u0rfFqcXTdgJ5oFIlvm9fD8L0jiRK2QSyyuY80Rot67LwV0cmw8RK/9wsQQg" +
        "bASkiE9X9bbXvsczelSR+Yt7CKVcnLk2nG04KzwiE1tGb5VkHU19dgG9eY6WXWeRkCNUpx4ZCPPHiVMWDLXNNuH3IMa4LNE7LipZ" +
        "OO+OxfUk+CU3HtcUOiDHseRDMVIGiPBMlsMJudDTDNEJkAFX1FaugfEL7B85p9hXXP18p+4Kkckx9YM7q3GFeR30KnKr21JV8I1I" +
        "zDI+cXiCYZU07veT9SDMos7UHpraLUY3iPcZ5W/CbZY+Z2HlJhJEVUPm4pdGhugv3VU23iyYn13cmdSjHPuWieSmDPnQ2DW5G7FS" +
        "SwKhXOWe+nnsp/UD0136aHHN4hYjKibk34iK9gOviuXupq23zbYPJf+fbRxHZbg5mncB+xas+J1U8eacs58ji+4OSQ/ZaosADagH" +
        "N+rLecuYq13qyFP8jIyh2EuZ";
}
