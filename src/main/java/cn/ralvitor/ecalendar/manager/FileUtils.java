/*
 * Copies or renames a local file so that its name matches the last path segment of a URL. Both
 * methods strip any query string, URL-decode the rest and keep the text after the final slash.
 * When the source file is missing, neither method touches anything.
 */
package cn.ralvitor.ecalendar.manager;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;

public class FileUtils {
    public static ArrayList fileList = new ArrayList();
    
    public static void copyFileToDir(String fPath , String imageurl,String fDir)throws IOException{
    	BufferedInputStream from = null;
    	File f = new File(fPath);
    	if(f.exists()){
    		if(imageurl.contains("?")){
        		imageurl = imageurl.substring(0, imageurl.indexOf("?"));
        	}
        	imageurl = URLDecoder.decode(imageurl);
        	// For "dir/b%20c.jpg?w=1" this gives "b c.jpg"; with no slash, lastIndexOf returns -1,
        	// so the whole string is kept.
        	String file_name = imageurl.substring(imageurl.lastIndexOf("/")+1);
        	File targetDir = new File(fDir);
    		if (!targetDir.exists()) {
    			targetDir.mkdirs();
    		}
        	// The path is joined by plain concatenation, so fDir must end with a separator; if the
        	// target already exists, nothing is copied.
        	File t = new File(fDir+file_name);
        	if(!t.exists()){
            	BufferedOutputStream to = null;
            	try {
            		from = new BufferedInputStream(new FileInputStream(f));
            		to = new BufferedOutputStream(new FileOutputStream(t));
            		byte[] buffer = new byte[5*1024];
            		int byteRead;
            		
            		while((byteRead = from.read(buffer)) != -1){
            			to.write(buffer, 0, byteRead);
            		}
            		to.flush();
            	} finally{
            		// The finally block closes both streams even when a read or write throws, and
            		// the IOException still reaches the caller.
            		if (from != null) from.close();
            		if (to != null) to.close();
            	}
        	}
    	}
    }
    
    public static boolean renameFile(String fPath , String newImageUrl){
    	File f = new File(fPath);
    	boolean flag = false;
    	
    	if(f.exists()){
    		if(newImageUrl.contains("?")){
    			newImageUrl = newImageUrl.substring(0, newImageUrl.indexOf("?"));
        	}
    		newImageUrl = URLDecoder.decode(newImageUrl);
        	String file_name = newImageUrl.substring(newImageUrl.lastIndexOf("/")+1);
        	// The new name stays in the source's directory; the result is whatever renameTo
        	// reports, and false when the source is missing.
        	flag = f.renameTo(new File(f.getParent()+ "/" + file_name));
    	}
    	return flag;
    }
    
}
