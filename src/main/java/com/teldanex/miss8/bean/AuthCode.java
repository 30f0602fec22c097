package com.teldanex.miss8.bean;

/**
 * 发帖验证码图片
 */
public class AuthCode {
    private byte[] data; // 验证码图片数据

    public AuthCode(byte[] data) {
        this.data = data;
    }

    public byte[] getData() {
        return data;
    }

    /**
     * Outcome of asking the server whether a post needs a captcha.
     */
    public interface AuthCodeListener {
        /** 需要输入验证码 */
        void onVerify(AuthCode authCode);

        /** 无需验证码，直接提交 */
        void onPass();

        void onError();

        /** 登录状态失效 */
        void onSessionError();
    }
}
