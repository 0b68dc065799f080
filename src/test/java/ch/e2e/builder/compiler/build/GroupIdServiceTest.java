/*
 * Runs GroupIdExample with System.out captured and checks GroupIdService's ids from its four
 * lines. The same group and folder give the same id, and another group gives a different one. The
 * id survives saveAndClear because it is read back from the folder's .group file. Another folder
 * gives a different id for the same group. A .group file of another version still gives one stable
 * id.
 */
package ch.e2e.builder.compiler.build;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class GroupIdServiceTest {

	@TempDir
	Path folder;

	@Test
	void oneIdPerGroupAndFolderKeptInDotGroup() throws Exception {
		final ByteArrayOutputStream out = new ByteArrayOutputStream();
		final PrintStream console = System.out;
		// Autoflush writes each line into the buffer at once; the finally block restores the
		// console for later tests.
		System.setOut( new PrintStream( out, true ) );
		try {
			GroupIdExample.main( new String[] { folder.toString() } );
		} finally {
			System.setOut( console );
		}
		// Lines look like "shop/orders   <id>", and the last one adds " (read back from .group)";
		// splitting on runs of spaces leaves the id at index 1 in both forms.
		final List<String> ids = out.toString().lines().map( line -> line.split( " +" )[1] ).toList();
		assertEquals( 4, ids.size(), out.toString() );
		assertEquals( ids.get( 0 ), ids.get( 1 ) );
		assertNotEquals( ids.get( 0 ), ids.get( 2 ) );
		assertEquals( ids.get( 0 ), ids.get( 3 ) );
		// The check uses contains, so the key in the file may carry more before "orders=".
		assertTrue( Files.readString( folder.resolve( ".group" ) ).contains( "orders=" + ids.get( 0 ) ) );

		final File otherFolder = Files.createDirectory( folder.resolve( "other" ) ).toFile();
		// Ids are kept per folder, so the same group in another folder gets its own id.
		assertNotEquals( ids.get( 0 ), GroupIdService.getUniqueId( "shop/orders", otherFolder ) );

		// An id file of another version: the ids start anew.
		final File oldFolder = Files.createDirectory( folder.resolve( "old" ) ).toFile();
		Files.writeString( oldFolder.toPath().resolve( ".group" ), "#unique ids 0\norders=1\n" );
		// Only checks that two calls agree, not which value the old file's entry gives.
		assertEquals( GroupIdService.getUniqueId( "shop/orders", oldFolder ), GroupIdService.getUniqueId( "shop/orders", oldFolder ) );
	}
}
