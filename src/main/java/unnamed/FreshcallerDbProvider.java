/*
 * Builds a new Room FreshcallerDb on every get, using the application context and a database named
 * after the package; callers wanting one shared instance must cache the result.
 */
package unnamed;

import android.app.Application;

import com.dorvalin.freshcaller.db.FreshcallerDb;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.Room;
import javax.inject.Provider;

public final class FreshcallerDbProvider implements Provider<FreshcallerDb> {
   public final Provider<Application> applicationProvider;

   public FreshcallerDbProvider(Provider<Application> applicationProvider) {
      this.applicationProvider = applicationProvider;
   }

   @Override
   public FreshcallerDb get() {
      Application application = this.applicationProvider.get();
      Intrinsics.checkNotNullParameter(application, "application");
      // The name is the package name plus ".database"; package a.b gives a.b.database.
      return (FreshcallerDb) Room.databaseBuilder(application.getApplicationContext(), FreshcallerDb.class,
            Intrinsics.stringPlus(application.getPackageName(), ".database")).build();
   }
}
