// Stand-in (not rebuilt): the phone's advertising-id service, the ids it hands out.
package com.bun.miitmdid.supplier;

public interface IdSupplier {
    String getOAID();
}
