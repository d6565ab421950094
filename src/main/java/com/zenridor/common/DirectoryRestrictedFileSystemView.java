package com.zenridor.common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileSystemView;

/**
 *
 * This {@link FileSystemView} implementation only lists the specified
 * root directories and their sub-folders. One can also constrain the user from
 * switching to a different directory.
 *
 * New folders are created as "New Folder", followed by a number if that name is taken.
 */
public class DirectoryRestrictedFileSystemView extends FileSystemView {

   /**
    * The chooser's roots. getRoots returns this array itself, and isRoot accepts a file only if it
    * equals one of its entries.
    */
   private final File[] rootDirectories;
   
   public DirectoryRestrictedFileSystemView() {
      rootDirectories = getUserRoots();
   }
   
   public DirectoryRestrictedFileSystemView(final File rootDirectory) {
      this.rootDirectories = new File[] { rootDirectory };
   }

   public DirectoryRestrictedFileSystemView(final File[] rootDirectories) {
      this.rootDirectories = rootDirectories;
   }

   @Override
   public File createNewFolder(File containingDir) throws IOException {

      // Tries "New Folder", then "New Folder 1", "New Folder 2" and so on. The first name that
      // does not exist is created and returned.
      File myFilePath = new File(containingDir.getAbsolutePath() + File.separator + "New Folder");
      int index = 0;
      while (myFilePath.exists()) {
         index++;
         myFilePath = new File(containingDir.getAbsolutePath() + File.separator + "New Folder " + index);
      }
      myFilePath.mkdir();

      return myFilePath;
   }

   @Override
   public File[] getRoots() {
      return rootDirectories;
   }

   @Override
   public boolean isRoot(final File file) {
      for (File root : rootDirectories) {
         // File.equals compares path strings, not resolved locations, so a differently spelled
         // path to the same directory is not a root.
         if (root.equals(file)) {
            return true;
         }
      }
      return false;
   }

   /**
    * Default roots: the user home directory first, then every file-system root that is a
    * directory, in listRoots order.
    */
   private File[] getUserRoots() {
      final File[] fs = File.listRoots();
      final List<File> list = new ArrayList<>();
      final FileSystemView fsv = FileSystemView.getFileSystemView();

      list.add(fsv.getHomeDirectory()); // Add user home directory browse list

      for (final File f : fs) {
         if (f.isDirectory()) {
            list.add(f);
         }
      }

      final File[] fArr = new File[list.size()];
      list.toArray(fArr);
      return fArr;
   }
}
