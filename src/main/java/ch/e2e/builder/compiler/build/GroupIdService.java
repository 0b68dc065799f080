/*
 * Hands out ids for group names, keeping one id map per directory in a static cache that is loaded
 * from that directory's .group file. getUniqueId looks the name up in the cached map and has
 * UniqueIdService create an id when none exists. saveAndClear writes each cached map back to its
 * directory and empties the cache, so a later call reloads the ids from disk.
 */
package ch.e2e.builder.compiler.build;

import ch.e2e.builder.base.io.UniqueIdService;
import ch.e2e.builder.base.io.WrongIDFileVersionException;
import ch.e2e.io.FileUtilities;

import java.io.File;
import java.util.HashMap;

public class GroupIdService implements Logging {
	private static HashMap<String, HashMap<String, String>> groupIdsMaps = new HashMap<String, HashMap<String, String>>();
	private static final String ID_FILE = ".group";

	private GroupIdService() {
	}

	public static String getUniqueId( String groupId, final File parentDir ) {
		final HashMap<String, String> groupIds = getGroupIds( parentDir );

		// only the last path segment identifies the group
		int index = groupId.lastIndexOf( '/' );
		// For example "model/groups/Orders" is looked up as "Orders", while a name without "/" is
		// used as it stands.
		if( index != -1 ) {
			groupId = groupId.substring( index + 1 );
		}

		String uniqueId = groupIds.get( groupId );
		if( uniqueId == null ) {
			uniqueId = UniqueIdService.createUniqueId( groupId, groupIds );
		}

		return uniqueId;
	}

	private static HashMap<String, String> getGroupIds( final File parentDir ) {
		// The cache key is the directory's path from FileUtilities.getAbsolutePath, and
		// saveAndClear uses the same key to locate the .group file.
		HashMap<String, String> groupIds = groupIdsMaps.get( FileUtilities.getAbsolutePath( parentDir ) );

		// The .group file is loaded once per directory. On a wrong file version the ids start
		// empty, and saveAndClear writes the file anew.
		if( groupIds == null ) {
			try {
				groupIds = UniqueIdService.loadUniqueIds( new File( parentDir, ID_FILE ) );
			} catch( final WrongIDFileVersionException e ) {
				logger.finest( "Caught a " + e.getClass().getName() + ": " + e.getMessage() );
				groupIds = new HashMap<String, String>();
			}
			groupIdsMaps.put( FileUtilities.getAbsolutePath( parentDir ), groupIds );
		}
		return groupIds;
	}

	public static void removeIds( final File parentDir ) {
		final HashMap groupIds = groupIdsMaps.get( FileUtilities.getAbsolutePath( parentDir ) );

		if( groupIds != null ) {
			// The map is emptied but stays cached, so the next saveAndClear writes that
			// directory's .group file with no ids.
			groupIds.clear();
		}
	}

	public static void saveAndClear() {
		for( final String key : groupIdsMaps.keySet() ) {
			final HashMap<String, String> map = groupIdsMaps.get( key );
			UniqueIdService.saveIds( map, new File( key, ID_FILE ) );
			map.clear();
		}
		groupIdsMaps.clear();
	}
}
