// stubs/: colour interpolation of the small tab-title replacement.
package net.lucode.hackware.magicindicator.buildins;

public class ArgbEvaluatorHolder {

    /**
     * 按比例在两个 ARGB 颜色之间逐通道插值，fraction 为 0 得 start，为 1 得 end
     */
    public static int eval(float fraction, int startValue, int endValue) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int start = (startValue >>> shift) & 0xff;
            int end = (endValue >>> shift) & 0xff;
            result |= ((start + (int) (fraction * (end - start))) & 0xff) << shift;
        }
        return result;
    }
}
