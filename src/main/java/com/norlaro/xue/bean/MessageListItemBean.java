/*
 * One message list entry that Gson fills and getters expose. Its MultiItemEntity item type is the
 * constant 0, so every message reports the same type to a multi-type adapter, whatever its status
 * or linked id.
 */
package com.norlaro.xue.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * 消息列表项，由Gson解析
 */
public class MessageListItemBean implements MultiItemEntity {
    private String id;
    private String title;
    private String msg;
    private String img_url;
    /**
     * 0 未读，1 已读
     */
    private int status;
    /**
     * 发送时间（毫秒）
     */
    private long send_time;
    /**
     * 关联的职位id
     */
    private String resouce_id;

    @Override
    public int getItemType() {
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMsg() {
        return msg;
    }

    public String getImg_url() {
        return img_url;
    }

    public int getStatus() {
        return status;
    }

    public long getSend_time() {
        return send_time;
    }

    public String getResouce_id() {
        return resouce_id;
    }
}
