/*
 * Declares the fragment-level graph: it depends on ActivityComponent, uses FragmentModule, injects
 * four fragment types and opens a PrefrenceComponent subcomponent through plus().
 */
package com.zalvono.dscloud.injection.component;

import com.zalvono.dscloud.fragments.ChangeSessionOptionsFragment;
import com.zalvono.dscloud.fragments.ChooseMaxSizeFragment;
import com.zalvono.dscloud.fragments.ChooseSyncDirectionFragment;
import com.zalvono.dscloud.fragments.FileListFragment;
import com.zalvono.dscloud.injection.module.FragmentModule;
import com.zalvono.dscloud.injection.module.PreferenceModule;
import com.zalvono.dscloud.injection.scope.FragmentScope;

import dagger.Component;

@Component(
    dependencies = {ActivityComponent.class},
    modules = {FragmentModule.class})
@FragmentScope
public interface FragmentComponent {
  void inject(FileListFragment fileListFragment);

  void inject(ChangeSessionOptionsFragment changeSessionOptionsFragment);

  void inject(ChooseMaxSizeFragment chooseMaxSizeFragment);

  void inject(ChooseSyncDirectionFragment chooseSyncDirectionFragment);

  // Each call takes a PreferenceModule and returns a new subcomponent that can also use this
  // component's dependencies.
  PrefrenceComponent plus(PreferenceModule prefrenceModule);
}
