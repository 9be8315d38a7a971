package velverex.util;

import java.io.File;

public class FileOperation {

	  /**
	   * True if the path already is a directory or mkdirs() creates it with any missing parents;
	   * false otherwise, including when access is denied.
	   */
	  public static boolean dirExists(File dir /* folder object */ ) {
		    
		    //does dir exist or do we need to make one ?
		    //---- true is returned when dir exists or a new dir created, otherwise false

		    try {
		      boolean exist = false;
		   
		      if (dir.exists()){
		        if (dir.isDirectory()) {
		          //The specified folder exists
		          return true;
		        } else {
		        	// A non-directory already occupies this path, so mkdirs() returns false here.
		        	exist = dir.mkdirs();
		        }
		      } else {
		        //Specified folders do not exist
		        //Create a folder
		    	  exist = dir.mkdirs();
		      }
		      return exist; //result of mkdirs()
		    }
		    catch(SecurityException e){
		      //access denied
		      return false;
		    }
		  }
		 
	  
	  public static boolean dirExists(String dirname /* folder path */ ) {
		    
		    return dirExists(new File(dirname));
	  }
	  
	  /**
	   * False for directories and on access denial, not only for absent paths.
	   */
	  public static boolean fileExists(File file /* file object */ ) {
		    
		    //does file exist ?
		    //---- true is returned when it exists, otherwise false

		    try {
		      if (file.exists()){
		        if (file.isFile()){
		          //The specified file exists
		          return true;
		        } else {
		          return false; //specified exist but is NOT F I L E obj
		        }
		      } else {
		        //Specified file do not exist
		        return false;
		      }
		    }
		    catch(SecurityException e){
		      //access denied
		      return false;
		    }
	  }
	  
	  public static boolean fileExists(String file /* file path */ ) {
		    
		    return fileExists(new File(file));
	  }
	  
}
