/*
 * Lets ChooseLocalFolderActivity be injected by adding its subcomponent Builder to the activity
 * injector map, keyed by ChooseLocalFolderActivity.class, so a dispatching injector can find it by
 * the activity's class.
 */
package com.zalvono.dscloud.injection.binding;

import android.app.Activity;

import com.zalvono.dscloud.activities.ChooseLocalFolderActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.ActivityKey;
import dagger.android.AndroidInjector;
import dagger.multibindings.IntoMap;

@Module(subcomponents = ActivityBindingModule_ChooseLocalFolderActivity.ChooseLocalFolderActivitySubcomponent.class)
public abstract class ActivityBindingModule_ChooseLocalFolderActivity {
    private ActivityBindingModule_ChooseLocalFolderActivity() {
    }

    @Binds
    @IntoMap
    @ActivityKey(ChooseLocalFolderActivity.class)
    abstract AndroidInjector.Factory<? extends Activity>
    bindAndroidInjectorFactory(ChooseLocalFolderActivitySubcomponent.Builder builder);

    /**
     * The only module here binds the activity as AppCompatActivity, so this graph is
     * AppCompatActivityModule plus whatever the parent component provides.
     */
    @Subcomponent(modules = ActivityBindingModule.ChooseLocalFolderActivityInstanceModule.class)
    public interface ChooseLocalFolderActivitySubcomponent extends AndroidInjector<ChooseLocalFolderActivity> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChooseLocalFolderActivity> {
        }
    }
}
