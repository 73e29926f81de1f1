// Stand-in for DataFixerUpper's DSL: only the named type reference is used.
package com.mojang.datafixers;

public interface DSL {
	interface TypeReference {
		String typeName();
	}
}
