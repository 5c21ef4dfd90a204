/*
 * Accepts file names ending in ".zip", case-sensitively, for GameStorage.listZipFiles.
 */
package com.pq.util;

import java.io.File;
import java.io.FilenameFilter;

class ZipNameFilter implements FilenameFilter
{
	@Override
	public boolean accept(File dir, String name)
	{
		return name.endsWith(".zip");
	}
}
