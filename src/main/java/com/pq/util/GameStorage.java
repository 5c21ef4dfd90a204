/*
 * Static helpers for the app's private storage. A "Settings" preference file holds the current
 * player id and selected tab, and each saved game is a zip in the files directory whose entries
 * each hold a list of text lines. Lines are joined with newlines and stored as UTF-8, then split
 * back on reading, so readZipFile and readZipEntries return the same map shape that writeZipFile
 * takes. sanitizeValue makes a value fit that format.
 */
package com.pq.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class GameStorage
{
	private static final String TAG = GameStorage.class.getCanonicalName();
	
	public static String getPlayerId(Context context)
	{
		SharedPreferences savedState =  context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		// Returns null when no player id has been saved.
		return savedState.getString("playerId", null);
	}
	
	public static void savePlayerId(Context context, String playerId)
	{
		SharedPreferences savedState = context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = savedState.edit();
		ed.putString("playerId", playerId);
		// commit writes synchronously; its success flag is ignored here.
		ed.commit();
	}
	
	public static String sanitizeValue(String st)
	{
		// The result stays on one line and holds no '=' or ';'; for example " a=b;c\r\n" becomes
		// "a-b:c".
		return st.replace("=", "-").replace(";", ":").replace("\n", " ").replace("\r", "").trim();
	}
	
	/**
	 * Reads one named entry from each listed zip in the files directory and maps each file name to
	 * that entry's lines. A file whose open or read throws IOException is logged and left out, so
	 * the map can hold fewer keys than fileNames.
	 */
	public static Map<String, List<String>> readZipEntries(Context context, String[] fileNames, String entryName)
	{
		final int BUFFER_SIZE = 1024;
		
		Map<String, List<String>> files = new HashMap<>(fileNames.length);
		File dir = context.getFilesDir();
		
		for(String fileName: fileNames)
		{
			File zipFile = new File(dir, fileName);
			try
			{
				ZipFile zip = new ZipFile(zipFile);
				try
				{
					ZipEntry entry = zip.getEntry(entryName);
					InputStream bis = new BufferedInputStream(zip.getInputStream(entry));
					int count;
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					byte[] data = new byte[BUFFER_SIZE];
							
					while((count = bis.read(data)) != -1)
						baos.write(data, 0, count);
					// The whole entry is buffered in memory before splitting into lines.
					files.put(fileName, toLines(baos.toByteArray()));
				}
				finally
				{
					// Closing the zip file closes the entry stream too.
					zip.close();
				}
			}
			catch(IOException e)
			{
				Log.e(TAG, e.getMessage());
				e.printStackTrace();
			}
		}
		
		return files;
	}
	
	public static void saveTabState(Context context, int tab)
	{
		SharedPreferences savedState =  context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		SharedPreferences.Editor ed = savedState.edit();
		ed.putInt("tabState", tab);
		ed.commit();
	}
	
	public static int getTabState(Context context)
	{
		SharedPreferences savedState =  context.getSharedPreferences("Settings", Context.MODE_PRIVATE);
		// Defaults to tab 0 when nothing was saved.
		return savedState.getInt("tabState", 0);
	}

	/**
	 * Each key names an entry that holds its list of lines; an existing file of that name is
	 * replaced.
	 */
	public static void writeZipFile(Context context, String fileName, Map<String, List<String>> files) throws IOException
	{
		FileOutputStream fos  = context.openFileOutput(fileName, Context.MODE_PRIVATE);      
		ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(fos));
        
        try
        {
        	for(Map.Entry<String, List<String>> me: files.entrySet())
        	{
		        byte[] content = linesToBytes(me.getValue());
		        ZipEntry entry = new ZipEntry(me.getKey());
		        
		        // Each map key becomes one entry, in the map's iteration order.
		        zip.putNextEntry(entry);
		        zip.write(content);
		        zip.closeEntry();
        	}
        }
        finally
        {
	        // Closing finishes the zip and flushes the buffer; a failure here leaves the file
	        // incomplete, so it is thrown on to the caller.
	        zip.close();
        }
	}
	
	public static boolean deleteFile(Context context, String fileName)
	{
		File dir = context.getFilesDir();
		
		// Returns false when the file does not exist or could not be removed.
		return new File(dir, fileName).delete();
	}
	
	/**
	 * Every line, including the last, gets a trailing newline, so ["a", "b"] becomes "a\nb\n".
	 */
	private static byte[] linesToBytes(List<String> lines)
	{
		StringBuilder builder = new StringBuilder();
		
		for(String line: lines)
		{
			builder.append(line);
			builder.append("\n");
		}
		
		String st = builder.toString();
		
		byte[] data = null;
		
		try
		{
			data = st.getBytes("UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}		
		
		return data;
	}
	
	/**
	 * String.split drops trailing empty strings, so "a\nb\n" gives [a, b]; trailing blank lines
	 * written by linesToBytes are lost, and an empty entry gives one empty string. The returned
	 * list has a fixed size.
	 */
	private static List<String> toLines(byte[] data)
	{
		String text = null;
		
		try
		{
			text = new String(data, "UTF-8");
		}
		catch(UnsupportedEncodingException e)
		{
			e.printStackTrace();
		}
		
		return Arrays.asList(text.split("\n"));
	}
	
	public static String[] listZipFiles(Context context)
	{
		File dir = context.getFilesDir();

		// Only names ending in ".zip"; File.list returns null if the directory cannot be read.
		return dir.list(new ZipNameFilter());
	}

	/**
	 * Reads every entry of the named zip into a map from entry name to lines; an open or read
	 * failure is thrown to the caller, while a failure on close is only logged.
	 */
	public static Map<String, List<String>> readZipFile(Context context, String fileName) throws IOException
	{
		Map<String, List<String>> properties = new HashMap<>();
        FileInputStream fis = context.openFileInput(fileName);     
        ZipInputStream zip = new ZipInputStream(new BufferedInputStream(fis));
        
		try
		{
	        ZipEntry entry;
	        
	        // getNextEntry also closes the previous entry, moving the stream to the next one.
	        while((entry = zip.getNextEntry()) != null)
	        {
	        	int count;
	    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
				final int BUFFER_SIZE = 1024;
		    	byte[] data = new byte[BUFFER_SIZE];
		    	
		    	// read returns -1 at the end of the current entry, not of the archive, so each
		    	// entry is gathered apart from the others.
		    	while((count = zip.read(data)) != -1)
		    	{
		    		baos.write(data, 0, count);
		    	}
	            properties.put(entry.getName(), toLines(baos.toByteArray()));
	        }
		}
	    finally
	    {
	    	try
	    	{
	    		zip.close();
	    	}
	    	catch(IOException e)
	    	{
	    		e.printStackTrace();
	    	}
	    }
        
        return properties;
	}
}
