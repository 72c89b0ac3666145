// stubs/: upload progress of the small OkGo replacement.
package com.lzy.okgo.model;

/**
 * Only fraction is filled. The real Progress also carries sizes and speed.
 */
public class Progress {
    /**
     * 已上传的比例，0 到 1
     */
    public float fraction;
}
