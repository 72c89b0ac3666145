/*
 * Serializable holder for a user's personal and resume details, read and written only through
 * plain getters and setters that do no checks or conversions. Instances can go through Java
 * serialization as they are, because every field is a primitive or a String.
 */
package com.norlaro.xue.bean;

import java.io.Serializable;

public class MineDetailInfoBean implements Serializable {
    /**
     * Sex is stored as an int, so a freshly created bean holds 0 until setSex is called.
     */
    private int sex;//用户性别
    /**
     * Age is kept as text, so any string is accepted, including null and non-numeric values.
     */
    private String age;//用户年龄
    private String real_name;//真实姓名
    private String school_time;//在读时间
    private String school_name;//在读学校
    private String job_time;//工作时间
    private String contents;//简历/兼职说明
    private String jid;//简历时获取的jid

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getSchool_time() {
        return school_time;
    }

    public void setSchool_time(String school_time) {
        this.school_time = school_time;
    }

    public String getSchool_name() {
        return school_name;
    }

    public void setSchool_name(String school_name) {
        this.school_name = school_name;
    }

    public String getJob_time() {
        return job_time;
    }

    public void setJob_time(String job_time) {
        this.job_time = job_time;
    }

    public String getContents() {
        return contents;
    }

    public void setContents(String contents) {
        this.contents = contents;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }
}
