/*
 * Reads key/value settings from a pexe.ini properties file in the directory held in Path,
 * rereading the file on every HasProperty or GetProperty call. When Path is blank it is replaced,
 * on Windows by the working directory and elsewhere by /etc. Status messages go to standard output
 * through stdOutVerification, which also records ErrCode and ErrDescription when StdOut is set.
 */
package com.prinoto.general;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;

public class FileProperties
{

	public	boolean StdOut;
	public	int ErrCode;
	public	String ErrDescription;
	public 	String  Path;
	
	public FileProperties()
	{
		StdOut=false;
		ErrCode=0;
		ErrDescription=null;
		Path="";
	}
	
	public FileProperties(String path)
	{
		StdOut=false;
		ErrCode=0;
		ErrDescription=null;
		Path=path;
	}

	/**
	 * Any os.name starting with "win", ignoring case, counts as Windows; a null os.name counts as
	 * not Windows.
	 */
	private boolean isWindowsPlatform()
	{
		String osName=System.getProperty("os.name");
		stdOutVerification(0,"Detectando Sistema Operativo: "+osName);
		if ((osName != null)&&(osName.toLowerCase().startsWith("win")))
		{
	      return true;
		}
		else
		{
			return false;
		}
	}

	
	private Properties readPropertyFile()
	{
		Properties p = new Properties();
		String iniFile="";
		
		// The blank check trims first, so a Path of only spaces is also replaced, e.g. blank Path
		// on Linux gives /etc/pexe.ini.
		if (isWindowsPlatform())
		{
			if (Path.trim().length()==0)
			{
				Path=System.getProperty("user.dir");
			}
			iniFile=Path+"\\pexe.ini";		
		}
		else
		{
			if (Path.trim().length()==0)
			{
				Path="/etc";
			}
			iniFile=Path+"/pexe.ini";		
		}
		stdOutVerification(0,"Ubicando archivo............: "+iniFile);
		// A missing file or a malformed escape leaves p empty instead of throwing, so callers then
		// see every key as absent.
		try (FileInputStream in = new FileInputStream(iniFile))
		{
			p.load(in);
		}
		catch (IOException e)
		{
			stdOutVerification(1,"No se encuentra el archivo..: "+iniFile);
		}
		catch (IllegalArgumentException e)
		{
			stdOutVerification(2,"Error en carga de archivo...: "+iniFile);
		}
		return p;
	}

	
	public boolean HasProperty(String propertyName)
	{
		Properties p;
		p=readPropertyFile();
		// A nonzero ErrCode is reset here and the property reported absent, so the next call
		// starts clean.
		if (ErrCode==0)
		{
			if (p.containsKey(propertyName))
			{
				return true;
			}
			else
			{
				stdOutVerification(0,"Propiedad no encontrada.....: "+propertyName);
				return false;
			}
		}
		else
		{
			ErrCode=0;
			ErrDescription="";
			return false;
		}
	}

	
	/**
	 * Returns an empty string both for an absent key and when ErrCode is nonzero, so an empty
	 * value cannot be told from a missing one.
	 */
	public String GetProperty(String pPropertyName)
	{
		String pValue="";
		Properties p;
		p=readPropertyFile();
		if (ErrCode==0)
		{
			if (p.containsKey(pPropertyName))
			{
				pValue=p.getProperty(pPropertyName);
				stdOutVerification(0,"Leyendo propiedad...........: "+pPropertyName+" valor="+pValue);
			}
			else
			{
				pValue="";
				stdOutVerification(3,"Propiedad no encontrada.....: "+pPropertyName);
			}
		}
		return pValue;
	}

	/**
	 * Code 0 is always printed; nonzero codes are stored and printed only when StdOut is true,
	 * otherwise dropped.
	 */
	private void stdOutVerification(int pErrCode,String pErrDescription)
	{
		if ((StdOut)&&(pErrCode!=0))
		{
			ErrCode=pErrCode;
			ErrDescription=pErrDescription;
			System.out.println(pErrDescription);			
		}
		else if (pErrCode==0)
		{
			System.out.println(pErrDescription);
		}
		
	}

}
