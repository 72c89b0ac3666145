package com.lormevan.base.utils.net;

/**
 * 请求回调，T 由 BaseModelCallBack 从子类的泛型父类读取，须以匿名类或子类给出具体类型
 */
public abstract class RequestCallback<T> {

    /**
     * 请求成功(code 为 1001 或 1002)
     */
    public abstract void onSuccess(T data);

    /**
     * 请求结束(成功或失败都会调用)
     */
    public void onFinish() {
    }

    /**
     * 请求失败
     *
     * @param code 服务端返回的错误码，网络错误为 "-1"
     */
    public void onError(Throwable e, String code) {
    }

    /**
     * 上传进度 0~100
     */
    public void uploadProgress(int progress) {
    }
}
