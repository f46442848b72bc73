/*
 * Builds a channel key by MAC-signing the joined call parameters with the certificate, then
 * appending the appId and two hex fields.
 */
package cn.pelderix.meetoftuhao.module.agoracall.signing;

import cn.pelderix.meetoftuhao.StringHelper;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * 加入声网频道用的动态密钥
 */
public class RequestSigner {

    /**
     * 用App Certificate对appId、时间戳、随机数、频道名、uid和过期时间签名,
     * 密钥 = 版本 + 签名 + appId + 时间戳 + 随机数(十六进制)
     */
    public static String sign(String appId, String appCertificate, String channelName, int unixTs, int randomInt,
                              long uid, int expiredTs) throws Exception {
        Mac mac = Mac.getInstance(StringHelper.lookup(""));
        mac.init(new SecretKeySpec(appCertificate.getBytes(), mac.getAlgorithm()));
        byte[] signature = mac.doFinal((appId + unixTs + randomInt + channelName + uid + expiredTs).getBytes());
        StringBuilder key = new StringBuilder(StringHelper.lookup(""));
        for (byte b : signature) {
            // Masking with 0xff and %02x gives two lowercase hex digits per byte, so byte -1
            // becomes ff and 10 becomes 0a.
            key.append(String.format("%02x", b & 0xff));
        }
        // Each int is padded to eight hex digits: unixTs 1 and randomInt 255 give
        // 00000001000000ff.
        return key.append(appId).append(String.format("%08x%08x", unixTs, randomInt)).toString();
    }
}
