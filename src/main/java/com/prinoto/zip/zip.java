/*
 * Writes a zip archive to zipFilename[0], appending .zip if absent, storing each file of fileNames
 * under the entry name at the same index of zipNames. The outcome comes back through iaError[0]: 0
 * on success, 1 after any exception, which is also logged with the file list.
 */
package com.prinoto.zip;

import com.genexus.ModelContext;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class zip
{
	   /**
	    * The handle and context are accepted but not stored.
	    */
	   public zip(int remoteHandle, ModelContext context)
	   {
	   }
	
	   public void execute(String fileNames[], String zipNames[], String[] zipFilename, byte[] iaError)
	   {
	     final int BUFFER = 8192; 
	     String zipFileName=zipFilename[0];
	     if (!zipFilename[0].toLowerCase().endsWith(".zip"))
	    	 zipFileName=zipFileName+".zip";
	     iaError[0] = 0;
	     try
	      {
	    	 File f = new File(zipFileName);
	    	 // Any existing archive with that name is removed before writing.
	    	 if(f.exists()){
	    	     f.delete();
	    	 }
	         try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipFileName)))
	          {
	           byte[] b = new byte[BUFFER];
	           int r = 0;
	           // Stops at the first empty file name, so a blank entry ends the list; zipNames must
	           // cover every index used.
	           for(int i=0;(i<fileNames.length && fileNames[i].length()>0);i++)
	            {
	              try (FileInputStream fis = new FileInputStream(fileNames[i]))
	               {
	                ZipEntry ze = new ZipEntry(zipNames[i]);
	                zos.putNextEntry(ze);
	                while ((r = fis.read(b)) > 0)
	                  zos.write(b, 0, r);
	                zos.closeEntry();
	               }
	            }
	          }
	      }
	      catch (Exception e)
	       {
	      	iaError[0] = 1;
	        System.out.println("File Zip......: "+zipFileName);
	        for(int i=0;(i<fileNames.length && fileNames[i].length()>0);i++)
	           System.out.println("File to Zip...: "+fileNames[i]+" as "+zipNames[i]);
	        e.printStackTrace();
	       }
	  }
}
