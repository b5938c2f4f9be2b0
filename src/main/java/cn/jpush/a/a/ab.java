/*
 * Holds a protobuf-style message of twenty optional sub-message fields. Each field has a presence
 * bit in b_3, a has-method that tests that bit and a getter that returns the field. A shared
 * default instance, returned by a(), takes its field values from each type's a() in the static
 * block, while all of its presence bits stay clear. c() sums the encoded sizes of the present
 * fields once and caches the total in x. a(output) calls c() first, then writes each present field
 * in ascending field-number order; builders come from R() or a(prototype).
 */
package cn.jpush.a.a;

import java.io.IOException;

public final class ab extends com.google.protobuf.jpush.h {
   private static final ab a = new ab();
   // bit mask of the optional fields that are set
   int b_3;
   /**
    * Field 1, with presence bit 0x1; the fields below follow in field-number order, one bit each.
    */
   az c;
   bb d_3;
   aw e_2;
   as f_2;
   d g;
   h h_2;
   j i;
   o j_2;
   s k;
   m l;
   q m_2;
   u_2 n;
   ao o_2;
   ak p;
   aq q_2;
   am r;
   /**
    * Field 18 with bit 0x10000: field numbers jump from 16 to 18 here and later to 23, while the
    * presence bits stay consecutive.
    */
   b s_2;
   f t;
   af u;
   bd v;
   // cached initialization state: -1 unknown, 1 initialized
   private byte w = -1;
   // cached serialized size, -1 until computed
   private int x = -1;

   static {
      // Fills the default instance's fields from each type's a(); its b_3 stays 0, so its
      // has-methods all return false even though its getters return these values.
      a.c = az.a();
      a.d_3 = bb.a();
      a.e_2 = aw.a();
      a.f_2 = as.a();
      a.g = d.a();
      a.h_2 = h.a();
      a.i = j.a();
      a.j_2 = o.a();
      a.k = s.a();
      a.l = m.a();
      a.m_2 = q.a();
      a.n = u_2.a();
      a.o_2 = ao.a();
      a.p = ak.a();
      a.q_2 = aq.a();
      a.r = am.a();
      a.s_2 = b.a();
      a.t = f.a();
      a.u = af.a();
      a.v = bd.a();
   }

   /**
    * Only the static default instance a is built with this constructor.
    */
   private ab() {
   }

   /**
    * The builder argument is not read here; the superclass receives a zero byte.
    */
   private ab(ac builder) {
      super((byte) 0);
   }

   /**
    * The extra byte only gives this overload a distinct signature; construction is forwarded
    * unchanged.
    */
   ab(ac builder, byte marker) {
      this(builder);
   }

   public static ac R() {
      return ac.access$4500();
   }

   public static ab a() {
      return a;
   }

   /**
    * Returns the builder from ac.access$4500() after handing prototype to that builder's a().
    */
   public static ac a(ab prototype) {
      return ac.access$4500().a(prototype);
   }

   /**
    * Has-method for field 13: 0x1000 equals 4096, so the result is true only when that bit is set;
    * B() returns the value.
    */
   public final boolean A() {
      return (b_3 & 0x1000) == 4096;
   }

   public final ao B() {
      return o_2;
   }

   public final boolean C() {
      return (b_3 & 0x2000) == 8192;
   }

   public final ak D() {
      return p;
   }

   public final boolean E() {
      return (b_3 & 0x4000) == 16384;
   }

   public final aq F() {
      return q_2;
   }

   public final boolean G() {
      return (b_3 & 0x8000) == 32768;
   }

   public final am H() {
      return r;
   }

   public final boolean I() {
      return (b_3 & 0x10000) == 65536;
   }

   public final b J() {
      return s_2;
   }

   public final boolean K() {
      return (b_3 & 0x20000) == 131072;
   }

   public final f L() {
      return t;
   }

   public final boolean M() {
      return (b_3 & 0x40000) == 262144;
   }

   public final af N() {
      return u;
   }

   public final boolean O() {
      return (b_3 & 0x80000) == 524288;
   }

   public final bd P() {
      return v;
   }

   /**
    * The first call finds w at -1, caches 1 and returns true; later calls return true only while w
    * is 1, and nothing here sets any other value.
    */
   public final boolean Q() {
      boolean result = true;
      byte state = this.w;
      if (state != -1) {
         if (state != 1) {
            result = false;
         }
      } else {
         this.w = 1;
      }
      return result;
   }

   @Override
   public final void a(com.google.protobuf.jpush.e output) throws IOException {
      // Fills the size cache x before any bytes are written; the returned size is not used here.
      c();
      // Each bit guards one field, e.g. b_3 = 0x10001 writes field 1 (c) and then field 18 (s_2).
      if ((b_3 & 1) == 1) {
         output.a(1, this.c);
      }
      if ((b_3 & 2) == 2) {
         output.a(2, d_3);
      }
      if ((b_3 & 4) == 4) {
         output.a(3, e_2);
      }
      if ((b_3 & 8) == 8) {
         output.a(4, f_2);
      }
      if ((b_3 & 0x10) == 16) {
         output.a(5, g);
      }
      if ((b_3 & 0x20) == 32) {
         output.a(6, h_2);
      }
      if ((b_3 & 0x40) == 64) {
         output.a(7, i);
      }
      if ((b_3 & 0x80) == 128) {
         output.a(8, j_2);
      }
      if ((b_3 & 0x100) == 256) {
         output.a(9, k);
      }
      if ((b_3 & 0x200) == 512) {
         output.a(10, l);
      }
      if ((b_3 & 0x400) == 1024) {
         output.a(11, m_2);
      }
      if ((b_3 & 0x800) == 2048) {
         output.a(12, n);
      }
      if ((b_3 & 0x1000) == 4096) {
         output.a(13, o_2);
      }
      if ((b_3 & 0x2000) == 8192) {
         output.a(14, p);
      }
      if ((b_3 & 0x4000) == 16384) {
         output.a(15, q_2);
      }
      if ((b_3 & 0x8000) == 32768) {
         output.a(16, r);
      }
      if ((b_3 & 0x10000) == 65536) {
         output.a(18, s_2);
      }
      if ((b_3 & 0x20000) == 131072) {
         output.a(19, t);
      }
      if ((b_3 & 0x40000) == 262144) {
         output.a(20, u);
      }
      if ((b_3 & 0x80000) == 524288) {
         output.a(23, v);
      }
   }

   /**
    * Has-method for field 1, whose value d() returns; the pairs continue e/f, g/h through y/z,
    * then A/B through O/P.
    */
   public final boolean b() {
      return (b_3 & 1) == 1;
   }

   @Override
   public final int c() {
      // Once computed, the size is reused on every later call, so the fields and bits must be
      // final before the first call to c() or a(output).
      int size = this.x;
      if (size == -1) {
         size = 0;
         if ((b_3 & 1) == 1) {
            // A plain assignment is enough here because size is still 0 at this point.
            size = com.google.protobuf.jpush.e.b(1, c) + 0;
         }
         if ((b_3 & 2) == 2) {
            size += com.google.protobuf.jpush.e.b(2, d_3);
         }
         if ((b_3 & 4) == 4) {
            size += com.google.protobuf.jpush.e.b(3, e_2);
         }
         if ((b_3 & 8) == 8) {
            size += com.google.protobuf.jpush.e.b(4, f_2);
         }
         if ((b_3 & 0x10) == 16) {
            size += com.google.protobuf.jpush.e.b(5, g);
         }
         if ((b_3 & 0x20) == 32) {
            size += com.google.protobuf.jpush.e.b(6, h_2);
         }
         if ((b_3 & 0x40) == 64) {
            size += com.google.protobuf.jpush.e.b(7, i);
         }
         if ((b_3 & 0x80) == 128) {
            size += com.google.protobuf.jpush.e.b(8, j_2);
         }
         if ((b_3 & 0x100) == 256) {
            size += com.google.protobuf.jpush.e.b(9, k);
         }
         if ((b_3 & 0x200) == 512) {
            size += com.google.protobuf.jpush.e.b(10, l);
         }
         if ((b_3 & 0x400) == 1024) {
            size += com.google.protobuf.jpush.e.b(11, m_2);
         }
         if ((b_3 & 0x800) == 2048) {
            size += com.google.protobuf.jpush.e.b(12, n);
         }
         if ((b_3 & 0x1000) == 4096) {
            size += com.google.protobuf.jpush.e.b(13, o_2);
         }
         if ((b_3 & 0x2000) == 8192) {
            size += com.google.protobuf.jpush.e.b(14, p);
         }
         if ((b_3 & 0x4000) == 16384) {
            size += com.google.protobuf.jpush.e.b(15, q_2);
         }
         if ((b_3 & 0x8000) == 32768) {
            size += com.google.protobuf.jpush.e.b(16, r);
         }
         if ((b_3 & 0x10000) == 65536) {
            size += com.google.protobuf.jpush.e.b(18, s_2);
         }
         if ((b_3 & 0x20000) == 131072) {
            size += com.google.protobuf.jpush.e.b(19, t);
         }
         if ((b_3 & 0x40000) == 262144) {
            size += com.google.protobuf.jpush.e.b(20, u);
         }
         if ((b_3 & 0x80000) == 524288) {
            size += com.google.protobuf.jpush.e.b(23, v);
         }
         this.x = size;
      }
      return size;
   }

   public final az d() {
      return c;
   }

   public final boolean e() {
      return (b_3 & 2) == 2;
   }

   public final bb f() {
      return d_3;
   }

   public final boolean g() {
      return (b_3 & 4) == 4;
   }

   public final aw h() {
      return e_2;
   }

   public final boolean i() {
      return (b_3 & 8) == 8;
   }

   public final as j() {
      return f_2;
   }

   public final boolean k() {
      return (b_3 & 0x10) == 16;
   }

   public final d l() {
      return g;
   }

   public final boolean m() {
      return (b_3 & 0x20) == 32;
   }

   public final h n() {
      return h_2;
   }

   public final boolean o() {
      return (b_3 & 0x40) == 64;
   }

   public final j p() {
      return i;
   }

   public final boolean q() {
      return (b_3 & 0x80) == 128;
   }

   public final o r() {
      return j_2;
   }

   public final boolean s() {
      return (b_3 & 0x100) == 256;
   }

   public final s t() {
      return k;
   }

   public final boolean u() {
      return (b_3 & 0x200) == 512;
   }

   public final m v() {
      return l;
   }

   public final boolean w() {
      return (b_3 & 0x400) == 1024;
   }

   public final q x() {
      return m_2;
   }

   public final boolean y() {
      return (b_3 & 0x800) == 2048;
   }

   public final u_2 z() {
      return n;
   }
}
