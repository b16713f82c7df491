/*
 * File filter that accepts directories except one with the given name. With name "cache", a
 * directory named logs passes, while cache and any plain file do not.
 */
package unnamed;

import java.io.File;
import java.io.FileFilter;

public final class DirectoryNameFilter implements FileFilter {
  public final String name;

  public DirectoryNameFilter(String str) {
    this.name = str;
  }

  @Override
  public final boolean accept(File file) {
    String str = this.name;
    if (file.isDirectory() && !file.getName().equals(str)) {
      return true;
    }
    return false;
  }
}
