/*
 * Empty abstract fragment base that extends BaseFragment and adds no members.
 */
package com.norlaro.xue.application;

import com.lormevan.base.app.BaseFragment;

public abstract class ExcBaseFragment extends BaseFragment {
}
