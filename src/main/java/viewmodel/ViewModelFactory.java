/*
 * ViewModelProvider.Factory that builds a view model by matching the requested class against its
 * ViewModelInitializer entries. It runs the matching entry's function with the given
 * CreationExtras. Only the two-argument create works; the single-argument form always throws.
 */
package viewmodel;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class ViewModelFactory implements ViewModelProvider.Factory {
   private final ViewModelInitializer<?>[] initializers;

   public ViewModelFactory(ViewModelInitializer<?>... initializers) {
      Intrinsics.checkNotNullParameter(initializers, "initializers");
      this.initializers = initializers;
   }

   public <T extends ViewModel> T create(Class<T> modelClass, CreationExtras extras) {
      Intrinsics.checkNotNullParameter(modelClass, "modelClass");
      Intrinsics.checkNotNullParameter(extras, "extras");
      ViewModel viewModel = null;

      Object created;
      // The loop does not stop at a match, so when two initializers share a class, the last one
      // decides the result.
      for(int index = 0; index < initializers.length; ++index) {
         ViewModelInitializer<?> initializer = initializers[index];
         // Classes must be equal, so an initializer for a superclass does not match a request for
         // a subclass.
         if (Intrinsics.areEqual(initializer.getClazz(), modelClass)) {
            created = initializer.getInitializer().invoke(extras);
            if (created instanceof ViewModel) {
               viewModel = (ViewModel)created;
            } else {
               viewModel = null;
            }
         }
      }

      if (viewModel == null) {
         // Thrown both when no class matched and when the matching initializer returned null or a
         // non-ViewModel.
         throw new IllegalArgumentException("No initializer set for given class " + modelClass.getName());
      } else {
         return (T) viewModel;
      }
   }

   @Override
   public ViewModel create(Class modelClass) {
      // As ViewModelProvider.Factory's default: this factory needs CreationExtras.
      throw new UnsupportedOperationException("Factory.create(String) is unsupported.  This Factory requires `CreationExtras` to be passed into `create` method.");
   }
}
