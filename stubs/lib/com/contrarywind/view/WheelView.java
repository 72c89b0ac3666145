// stubs/: only the divider type of a wheel view, which the small pickers take and do not draw (they use android's own pickers).
package com.contrarywind.view;

public class WheelView {
    public enum DividerType {FILL}
}
