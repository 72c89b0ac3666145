// stubs/: the setters shared by the small picker builders.
package com.bigkoo.pickerview.builder;

import com.bigkoo.pickerview.configure.PickerOptions;
import com.contrarywind.view.WheelView;

/**
 * 只画滚轮样式的设置（分割线、滚轮文字颜色、行距等）被接受但不用：对话框用的是系统的选择控件
 */
@SuppressWarnings("unchecked")
public abstract class BasePickerBuilder<B extends BasePickerBuilder<B>> {

    protected final PickerOptions mOptions = new PickerOptions();

    public B setCancelText(String text) {
        mOptions.cancelText = text;
        return (B) this;
    }

    public B setSubmitText(String text) {
        mOptions.submitText = text;
        return (B) this;
    }

    public B setTitleText(String text) {
        mOptions.titleText = text;
        return (B) this;
    }

    /**
     * 标题栏文字大小，px
     */
    public B setTitleSize(int size) {
        mOptions.titleSize = size;
        return (B) this;
    }

    public B setTitleColor(int color) {
        mOptions.titleColor = color;
        return (B) this;
    }

    public B setCancelColor(int color) {
        mOptions.cancelColor = color;
        return (B) this;
    }

    public B setSubmitColor(int color) {
        mOptions.submitColor = color;
        return (B) this;
    }

    public B setTitleBgColor(int color) {
        mOptions.titleBgColor = color;
        return (B) this;
    }

    public B setBgColor(int color) {
        mOptions.bgColor = color;
        return (B) this;
    }

    public B setOutSideCancelable(boolean cancelable) {
        mOptions.outSideCancelable = cancelable;
        return (B) this;
    }

    public B setSubCalSize(int size) {
        return (B) this;
    }

    public B setContentTextSize(int size) {
        return (B) this;
    }

    public B isCenterLabel(boolean centerLabel) {
        return (B) this;
    }

    public B isDialog(boolean isDialog) {
        return (B) this;
    }

    public B setDividerColor(int color) {
        return (B) this;
    }

    public B setTextColorCenter(int color) {
        return (B) this;
    }

    public B setTextColorOut(int color) {
        return (B) this;
    }

    public B setLineSpacingMultiplier(float multiplier) {
        return (B) this;
    }

    public B setItemVisibleCount(int count) {
        return (B) this;
    }

    public B isAlphaGradient(boolean alphaGradient) {
        return (B) this;
    }

    public B setDividerType(WheelView.DividerType dividerType) {
        return (B) this;
    }
}
