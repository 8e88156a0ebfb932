/*
 * Shared base of ActivityHost and FragmentHost that adds no members to ContextHost.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import java.io.Serializable;

public interface HostBase<P extends Serializable, M> extends ContextHost {
}
