/*
 * Data holder for the share index: a download path, the share url that InviteActivity passes to
 * its share dialog as the link, and the invite records, each a RewardNoteBean with avatar, name,
 * text, status and ids.
 */
package com.weltafen.def.share.bean;

import java.util.List;

/**
 * share/index: download path, the caller's invite link and invite records.
 */
public class ShareIndexBean {
    public String down_path;
    public String share_url;
    /**
     * May be null; InviteActivity treats null as an empty list.
     */
    public List<RewardNoteBean> list;

    public String getDown_path() {
        return down_path;
    }

    public String getShare_url() {
        return share_url;
    }

    public List<RewardNoteBean> getList() {
        return list;
    }

    /** One invited friend; status "0" = reward not yet claimed. */
    public static class RewardNoteBean {
        public String avatar;
        public String nickname;
        public String txt;
        /**
         * Kept as a string, so compare it to "0" as text, not as a number.
         */
        public String status;
        public String reward_id;
        public String userid;

        public String getAvatar() {
            return avatar;
        }

        public String getNickname() {
            return nickname;
        }

        public String getTxt() {
            return txt;
        }

        public String getStatus() {
            return status;
        }

        public String getReward_id() {
            return reward_id;
        }

        public String getUserid() {
            return userid;
        }
    }
}
