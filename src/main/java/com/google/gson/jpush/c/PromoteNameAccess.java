/*
 * Overrides one method of u_2 that rewrites the cached value i on the reader it receives. An h
 * reader is passed to its own o method. For any other reader, i is loaded, replaced through
 * a.access$5800 when zero, then remapped 13 to 9, 12 to 8 and 14 to 10. The static z array is
 * built once at class load and is read only to build the exception message for any other value.
 */
package com.google.gson.jpush.c;

import com.google.gson.jpush.a.a.h;
import com.google.gson.jpush.a.u_2;

final class PromoteNameAccess extends u_2 {
  /**
   * Filled once by the static initializer, so every call to a sees the finished array.
   */
  private static final String[] z;

  // Decodes the message fragments with a repeating five-character XOR key.
  private static final String[] z() {
      String[] encoded = {"", "", "", ""};
      String[] decoded = new String[encoded.length];
      char key;

      for (int p = 0; p < encoded.length; p++) {
          char[] chars = encoded[p].toCharArray();
          for (int i = 0; (i < chars.length); i++) {
              // The key repeats every five characters: characters 0 and 5 both use 5, and
              // character 7 uses 32.
              switch (i % 5) {
              case 0:
                  key = 5;
                  break;
              case 1:
                  key = 87;
                  break;
              case 2:
                  key = 32;
                  break;
              case 3:
                  key = 97;
                  break;
              default:
                  key = 89;
                  break;
             }
             chars[i] = (char)(chars[i] ^ key);
          }
          decoded[p] = new String(chars).intern();
      }

     return decoded;
  }


  static
  {
    z = z();
  }

  // Turns a pending name token into the matching string value token.
  @Override
  public final void a(a reader)
  {
      if (reader instanceof h)
      {
          ((h)reader).o();
      }
      else
      {
          int peeked = reader.i;
          // A cached zero is replaced by the result of a.access$5800 before the comparisons, so
          // zero itself never reaches the throw.
          if (peeked == 0)
              peeked = a.access$5800(reader);
          if (peeked == 13)
          {
              reader.i = 9;
          }
          else if (peeked == 12)
          {
              reader.i = 8;
          }
          else
          {
              // Any value other than 12, 13 or 14 ends here, with the four fragments joined around
              // the reader's f, access$6600, u and q results.
              if (peeked != 14)
                  throw new IllegalStateException(z[3] + reader.f() + z[0] + a.access$6600(reader) + z[2] + reader.u() + z[1] + reader.q());
              reader.i = 10;
          }
      }
      return;
  }
}
