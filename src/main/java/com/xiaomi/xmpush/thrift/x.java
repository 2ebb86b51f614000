/*
 * Converts Thrift objects to and from bytes with the binary protocol. Deserializing fills a
 * caller-supplied object in place and throws on failure, while serializing returns new bytes or
 * null.
 */
package com.xiaomi.xmpush.thrift;

import org.apache.thrift.TBase;
import org.apache.thrift.TDeserializer;
import org.apache.thrift.TException;
import org.apache.thrift.TSerializer;

public class x {
  public static <T extends TBase<T, ?>> void a(T thriftBase, byte[] bytes) throws TException {
    if (bytes == null) throw new TException("the message byte is empty.");
    // Strict read and write are on, and the third argument caps lengths read from the data at the
    // input size.
    TDeserializer deserializer = new TDeserializer(new org.apache.thrift.protocol.TBinaryProtocol.Factory(true, true, bytes.length));
    deserializer.deserialize(thriftBase, bytes);
  }

  /**
   * Returns null for null input, and also when serialization throws, since the TException is
   * logged rather than rethrown.
   */
  public static <T extends TBase<T, ?>> byte[] a(T thriftBase) {
    byte[] result = null;
    if (thriftBase != null) {
      try {
        TSerializer serializer = new TSerializer(new org.apache.thrift.protocol.TBinaryProtocol.Factory());
        result = serializer.serialize(thriftBase);
      } catch (TException exp) {
        com.xiaomi.channel.commonutils.logger.b.a("convertThriftObjectToBytes catch TException.", exp);
      }
    }
    return result;
  }
}
