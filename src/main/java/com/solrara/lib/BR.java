package com.solrara.lib;

/**
 * Binding ids: 0 means every variable, so each new id needs its own non-zero value.
 */
public class BR {
	/**
	 * A data binding variable name which refers to every variable in the
	 * binding.
	 */
	public static final int _all = 0;

	/**
	 * A data binding variable name for all variables that include the user
	 * property or inherit it.
	 */
	public static final int user = 1;

}
