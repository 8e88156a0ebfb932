/*
 * Implemented by fragments: FragmentLauncher fills arguments through setArguments, and
 * FragmentDelegate casts the host itself to Fragment.
 */
package de.belbenia.smartphone.android.common.frontend.activity;

import android.os.Bundle;

import java.io.Serializable;

public interface FragmentHost<P extends Serializable, M> extends HostBase<P, M> {

    FragmentDelegate<P, M> getDelegate();

    void setArguments(Bundle arguments);

}
