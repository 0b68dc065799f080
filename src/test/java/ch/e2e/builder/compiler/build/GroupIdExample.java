package ch.e2e.builder.compiler.build;

import java.io.File;

/**
 * The README's example: the unique ids of two groups in a folder, kept in the folder's .group file.
 */
public class GroupIdExample {

	public static void main( String[] args ) {
		final File folder = new File( args[0] );
		System.out.println( "shop/orders   " + GroupIdService.getUniqueId( "shop/orders", folder ) );
		System.out.println( "shop/orders   " + GroupIdService.getUniqueId( "shop/orders", folder ) );
		System.out.println( "shop/payments " + GroupIdService.getUniqueId( "shop/payments", folder ) );
		GroupIdService.saveAndClear();
		System.out.println( "shop/orders   " + GroupIdService.getUniqueId( "shop/orders", folder ) + " (read back from .group)" );
	}
}
