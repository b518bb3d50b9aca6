final class TypeLists {

	static ItemDefinitionLoader obj_type_list;
}
