/*
 * Data holder for one row of the home job list, used with multi-type list adapters through
 * getItemType. The same class carries job, contact, advertisement and app-download fields, so
 * which of them are filled depends on the row. The item type defaults to 0 and can be set only
 * through the constructor. Every other field has a plain getter and setter; when unset, Strings
 * read null, ints 0 and booleans false.
 */
package com.norlaro.xue.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Suppresses the Alibaba naming check for this class, whose fields and accessors use snake_case
 * names.
 */
@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public class HomeJobListItemBean implements MultiItemEntity, Serializable {
    /**
     * The no-argument constructor leaves itemType at 0, the same type a default row reports.
     */
    public HomeJobListItemBean() {
    }

    /**
     * Lets a caller create a row of another view type, for example itemType 1. There is no setter,
     * so the type cannot change afterwards.
     */
    public HomeJobListItemBean(int itemType) {
        this.itemType = itemType;
    }

    private int itemType = 0;

    /**
     * Only reports the stored type; the adapter chooses the layout from it.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    /**
     * id and pid are both held as Strings; this class does not relate one to the other.
     */
    private String id;
    private String pid;
    private String product_name;
    private String remuneration_type;
    private String thumbimg;
    private String company_name;
    private String company_logo;
    private String remuneration;
    private String settlement;
    private String recruitment;
    private String sex;
    /**
     * joinnum and is_selected are ints, so a missing value reads as 0 rather than null.
     */
    private int joinnum;
    private int is_selected;
    private String tag_logo;
    private String type_logo;
    private String recruit_addres;

    private String detail_url;
    /**
     * Its getter is named isIs_jump, the JavaBean form for a boolean field whose name already
     * starts with is.
     */
    private boolean is_jump;

    /**
     * 联系方式
     */
    private String contact_qq;
    /**
     * 联系方式类型
     */
    private int contact_qq_type;

    /**
     * 联系方式名
     */
    private String contact_name;
    /**
     * 联系方式跳转地址
     */
    private String contact_url;
    /**
     * 报名人数
     */
    private int enrol_count;

    /**
     * 广告文案
     */
    private String adv_name;
    /**
     * 广告描述
     */
    private String adv_des;
    /**
     * 广告类型
     */
    private String adv_type;
    /**
     * 广告文案图片
     */
    private String adv_img;

    /**
     * app名称
     */
    private String app_name;
    /**
     * 版本信息
     */
    private String app_ver;
    /**
     * app地址
     */
    private String app_url;
    /**
     * 发布时间
     */
    private String add_time;


    /**
     * Accessors follow, one getter and one setter per field, named from the field names unchanged;
     * for example, getProduct_name goes with product_name.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getRemuneration_type() {
        return remuneration_type;
    }

    public void setRemuneration_type(String remuneration_type) {
        this.remuneration_type = remuneration_type;
    }

    public String getThumbimg() {
        return thumbimg;
    }

    public void setThumbimg(String thumbimg) {
        this.thumbimg = thumbimg;
    }

    public String getCompany_name() {
        return company_name;
    }

    public void setCompany_name(String company_name) {
        this.company_name = company_name;
    }

    public String getCompany_logo() {
        return company_logo;
    }

    public void setCompany_logo(String company_logo) {
        this.company_logo = company_logo;
    }

    public String getRemuneration() {
        return remuneration;
    }

    public void setRemuneration(String remuneration) {
        this.remuneration = remuneration;
    }

    public String getSettlement() {
        return settlement;
    }

    public void setSettlement(String settlement) {
        this.settlement = settlement;
    }

    public String getRecruitment() {
        return recruitment;
    }

    public void setRecruitment(String recruitment) {
        this.recruitment = recruitment;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public int getJoinnum() {
        return joinnum;
    }

    public void setJoinnum(int joinnum) {
        this.joinnum = joinnum;
    }

    public int getIs_selected() {
        return is_selected;
    }

    public void setIs_selected(int is_selected) {
        this.is_selected = is_selected;
    }

    public String getTag_logo() {
        return tag_logo;
    }

    public void setTag_logo(String tag_logo) {
        this.tag_logo = tag_logo;
    }

    public String getType_logo() {
        return type_logo;
    }

    public void setType_logo(String type_logo) {
        this.type_logo = type_logo;
    }

    public String getRecruit_addres() {
        return recruit_addres;
    }

    public void setRecruit_addres(String recruit_addres) {
        this.recruit_addres = recruit_addres;
    }

    public boolean isIs_jump() {
        return is_jump;
    }

    public void setIs_jump(boolean is_jump) {
        this.is_jump = is_jump;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public String getContact_qq() {
        return contact_qq;
    }

    public void setContact_qq(String contact_qq) {
        this.contact_qq = contact_qq;
    }

    /**
     * Returns the raw int type code of the contact field; this class gives its values no meaning.
     */
    public int getContact_qq_type() {
        return contact_qq_type;
    }

    public void setContact_qq_type(int contact_qq_type) {
        this.contact_qq_type = contact_qq_type;
    }

    public String getContact_name() {
        return contact_name;
    }

    public void setContact_name(String contact_name) {
        this.contact_name = contact_name;
    }

    public String getContact_url() {
        return contact_url;
    }

    public void setContact_url(String contact_url) {
        this.contact_url = contact_url;
    }

    /**
     * Returns 0 when no enrolment count has been set.
     */
    public int getEnrol_count() {
        return enrol_count;
    }

    public void setEnrol_count(int enrol_count) {
        this.enrol_count = enrol_count;
    }

    /**
     * The adv_ accessors hold the advertisement fields; nothing here checks that they are set only
     * on advertisement rows.
     */
    public String getAdv_name() {
        return adv_name;
    }

    public void setAdv_name(String adv_name) {
        this.adv_name = adv_name;
    }

    public String getAdv_des() {
        return adv_des;
    }

    public void setAdv_des(String adv_des) {
        this.adv_des = adv_des;
    }

    public String getAdv_type() {
        return adv_type;
    }

    public void setAdv_type(String adv_type) {
        this.adv_type = adv_type;
    }

    public String getAdv_img() {
        return adv_img;
    }

    public void setAdv_img(String adv_img) {
        this.adv_img = adv_img;
    }

    /**
     * App name, version and download address are plain Strings; app_ver is not parsed or compared
     * here.
     */
    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_ver() {
        return app_ver;
    }

    public void setApp_ver(String app_ver) {
        this.app_ver = app_ver;
    }

    public String getApp_url() {
        return app_url;
    }

    public void setApp_url(String app_url) {
        this.app_url = app_url;
    }

    /**
     * add_time is kept as a String, so this class does no date parsing or format checking.
     */
    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }
}
