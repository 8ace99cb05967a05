/*
 * Plain data holder for the app configuration answer. It holds text fields for the bind, invite,
 * share, QR code and link screens, ad ids (splash, video, insert, express), a review flag and a
 * nested WeChat login switch. Every getter only returns its field, and any field can be null when
 * the answer leaves it out.
 */
package com.heat.uncertainty.user.bean;

/**
 * config/index: the texts the screens show, the ad ids, the review flag and WeChat login.
 * my_invite is a format with one %s (the invite code).
 */
public class AppConfigBean {
    public String bind_title;
    public String invite_code_desc;
    public String bind_tips;
    public String bind_tips2;
    public String submit_btn1;
    public String invite_reward_receive;
    public String invite_reward_title;
    public String invite_reward_desc;
    public String share_cancel;
    public String copy_url;
    public String share_tv;
    /**
     * InviteActivity uses this as a String.format pattern with the invite code as its one
     * argument. A null pattern throws there, and so does a specifier with no matching argument.
     */
    public String my_invite;
    public String qrcode_desc;
    public String qrcode_desc1;
    public String qrcode_desc2;
    public String link_title;
    public String save_qrcode;
    public String url_copy;
    public String coin_freeze;
    public String splash_id;
    public String video_id;
    public String insert_id;
    public String express_id;
    /**
     * A primitive, so it reads false unless set.
     */
    public boolean review;
    /**
     * Null when not set, so callers must check it before calling isOpen.
     */
    public WechatLogin wechat_login;

    public String getBind_title() { return bind_title; }
    public String getInvite_code_desc() { return invite_code_desc; }
    public String getBind_tips() { return bind_tips; }
    public String getBind_tips2() { return bind_tips2; }
    public String getSubmit_btn1() { return submit_btn1; }
    public String getInvite_reward_receive() { return invite_reward_receive; }
    public String getInvite_reward_title() { return invite_reward_title; }
    public String getInvite_reward_desc() { return invite_reward_desc; }
    public String getShare_cancel() { return share_cancel; }
    public String getCopy_url() { return copy_url; }
    public String getShare_tv() { return share_tv; }
    public String getMy_invite() { return my_invite; }
    public String getQrcode_desc() { return qrcode_desc; }
    public String getQrcode_desc1() { return qrcode_desc1; }
    public String getQrcode_desc2() { return qrcode_desc2; }
    public String getLink_title() { return link_title; }
    public String getSave_qrcode() { return save_qrcode; }
    public String getUrl_copy() { return url_copy; }
    public String getCoin_freeze() { return coin_freeze; }
    public String getSplash_id() { return splash_id; }
    public String getVideo_id() { return video_id; }
    public String getInsert_id() { return insert_id; }
    public String getExpress_id() { return express_id; }
    public boolean isReview() { return review; }
    public WechatLogin getWechat_login() { return wechat_login; }

    /**
     * Holds only whether WeChat login is on; open is false unless set.
     */
    public static class WechatLogin {
        public boolean open;

        public boolean isOpen() {
            return open;
        }
    }
}
