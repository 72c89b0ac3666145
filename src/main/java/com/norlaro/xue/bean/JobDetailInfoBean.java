/*
 * Serializable data holder for a single job's detail: job and company fields, pay and recruiting
 * details, follow and sign-up flags, contact fields, and an oid. It implements MultiItemEntity,
 * but unlike the list item bean it keeps no item type, so every instance reports type 0. Every
 * field has a plain getter and setter; when unset, Strings read null, ints 0 and is_jump false.
 */
package com.norlaro.xue.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * Suppresses the Alibaba naming check; fields and accessors use snake_case names.
 */
@SuppressWarnings("AlibabaClassNamingShouldBeCamel")
public class JobDetailInfoBean implements MultiItemEntity, Serializable {
    private String id;
    private String product_name;
    private String thumbimg;
    private String company_name;
    private String company_logo;
    private String remuneration;
    private String settlement;
    private String remuneration_type;
    private String recruitment;
    private String sex;
    /**
     * joinnum, is_follow, is_do and recruit_people_num are ints, so an absent value reads as 0,
     * not null.
     */
    private int joinnum;
    private int is_follow;
    private int is_do;
    private String recruit_time;
    private String recruit_addres;
    private int recruit_people_num;
    private String job_content;
    private String description;
    private String tag_logo;
    private String type_logo;
    /**
     * The getter for this boolean is isIs_jump, following the JavaBean is-prefix for booleans.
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
     * 职位id
     */
    private String pid;
    /**
     * 点击跳转
     */
    private String detail_url;

    /**
     * 报名人数
     */
    private int enrol_count;

    /**
     * oid is held as a String beside id and pid; nothing here links the three.
     */
    private String oid;

    /**
     * Always 0, so a multi-type adapter lays out every detail item the same way.
     */
    @Override
    public int getItemType() {
        return 0;
    }

    /**
     * The accessors below pass values in and out unchanged, with no validation or defaulting.
     */
    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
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

    /**
     * recruit_time stays a String; no date parsing happens here.
     */
    public String getRecruit_time() {
        return recruit_time;
    }

    public void setRecruit_time(String recruit_time) {
        this.recruit_time = recruit_time;
    }

    public String getRecruit_addres() {
        return recruit_addres;
    }

    public void setRecruit_addres(String recruit_addres) {
        this.recruit_addres = recruit_addres;
    }

    /**
     * Returns 0 when no head count has been set.
     */
    public int getRecruit_people_num() {
        return recruit_people_num;
    }

    public void setRecruit_people_num(int recruit_people_num) {
        this.recruit_people_num = recruit_people_num;
    }

    /**
     * job_content and description are separate free-form Strings.
     */
    public String getJob_content() {
        return job_content;
    }

    public void setJob_content(String job_content) {
        this.job_content = job_content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the raw int type code of the contact field; no values are defined in this class.
     */
    public int getContact_qq_type() {
        return contact_qq_type;
    }

    public void setContact_qq_type(int contact_qq_type) {
        this.contact_qq_type = contact_qq_type;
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

    public boolean isIs_jump() {
        return is_jump;
    }

    public void setIs_jump(boolean is_jump) {
        this.is_jump = is_jump;
    }

    /**
     * is_follow and is_do are exposed as raw ints, and no boolean helper exists here, so callers
     * decide how to read them.
     */
    public int getIs_follow() {
        return is_follow;
    }

    public int getIs_do() {
        return is_do;
    }

    public void setIs_do(int is_do) {
        this.is_do = is_do;
    }

    /**
     * setIs_follow sits after the is_do accessors but pairs with getIs_follow above.
     */
    public void setIs_follow(int is_follow) {
        this.is_follow = is_follow;
    }

    public String getRemuneration_type() {
        return remuneration_type;
    }

    public void setRemuneration_type(String remuneration_type) {
        this.remuneration_type = remuneration_type;
    }

    public String getContact_qq() {
        return contact_qq;
    }

    public void setContact_qq(String contact_qq) {
        this.contact_qq = contact_qq;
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

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    /**
     * detail_url is stored as given; nothing here checks that it is a valid address.
     */
    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    /**
     * Like the other int fields, this reads 0 when unset.
     */
    public int getEnrol_count() {
        return enrol_count;
    }

    public void setEnrol_count(int enrol_count) {
        this.enrol_count = enrol_count;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
