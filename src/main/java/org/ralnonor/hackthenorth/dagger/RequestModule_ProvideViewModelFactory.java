/*
 * Supplies a ViewRequestViewModel by calling the held RequestModule's provideViewModel on every
 * get, with no other dependencies. A null result is rejected with a NullPointerException.
 */
package org.ralnonor.hackthenorth.dagger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import org.ralnonor.hackthenorth.ui.mentoring.view.ViewRequestViewModel;

public final class RequestModule_ProvideViewModelFactory implements Factory<ViewRequestViewModel> {
    private final RequestModule module;

    public RequestModule_ProvideViewModelFactory(RequestModule module) {
        // This assert guards against a null module only when assertions are enabled.
        assert module != null;
        this.module = module;
    }

    @Override
    public ViewRequestViewModel get() {
        return Preconditions.checkNotNull(
                module.provideViewModel(), "Cannot return null from a non-@Nullable @Provides method"
        );
    }

    public static Factory<ViewRequestViewModel> create(RequestModule module) {
        return new RequestModule_ProvideViewModelFactory(module);
    }
}
