package unnamed;

import android.app.Application;

import com.dorvalin.freshcaller.db.FreshcallerDb;
import kotlin.jvm.internal.Intrinsics;
import androidx.room.Room;

public final class FreshcallerDbProvider implements Provider {
   public final InstanceProvider<Application> applicationProvider;

   public FreshcallerDbProvider(InstanceProvider<Application> applicationProvider) {
      this.applicationProvider = applicationProvider;
   }

   @Override
   public Object get() {
      Application application = this.applicationProvider.get();
      Intrinsics.checkNotNullParameter(application, "application");
      // Every call builds a new database. The name is the package name plus ".database", so "a.b"
      // gives "a.b.database".
      return (FreshcallerDb) Room.databaseBuilder(application.getApplicationContext(), FreshcallerDb.class,
            Intrinsics.stringPlus(application.getPackageName(), ".database")).build();
   }
}
