/**
 * Holds the list of parameter types.
 */
final class ParamTypes {
	/**
	 * Null until assigned, as every static reference starts.
	 */
	static ParamTypeList param_type_list;
}
