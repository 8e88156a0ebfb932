/*
 * Dagger member injector that sets the parameters field of a BillWorkflowActivity. It keeps the
 * provider given at construction and calls it once for each injectMembers call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BillWorkflowActivity_MembersInjector implements MembersInjector<BillWorkflowActivity> {
    private final Provider<IParameters> parametersProvider;

    public BillWorkflowActivity_MembersInjector(Provider<IParameters> iParametersProvider) {
        this.parametersProvider = iParametersProvider;
    }

    public static MembersInjector<BillWorkflowActivity> create(Provider<IParameters> iParametersProvider) {
        return new BillWorkflowActivity_MembersInjector(iParametersProvider);
    }

    /**
     * Static form so other generated code can assign the field directly; it writes the given
     * value, null included, with no check.
     */
    public static void inject_parameters(BillWorkflowActivity billWorkflowActivity, IParameters iParameters) {
        billWorkflowActivity.parameters = iParameters;
    }

    public void injectMembers(BillWorkflowActivity billWorkflowActivity) {
        inject_parameters(billWorkflowActivity, this.parametersProvider.get());
    }
}
