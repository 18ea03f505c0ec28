// Stand-in for DataFixerUpper's MapCodec: only the type a block's codec() returns; nothing in the host encodes or decodes blocks.
package com.mojang.serialization;

public abstract class MapCodec<A> {
}
