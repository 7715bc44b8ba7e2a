// Stand-in for DataFixerUpper's DynamicOps: names the data format a codec works over.
package com.mojang.serialization;

public interface DynamicOps<T> {
}
