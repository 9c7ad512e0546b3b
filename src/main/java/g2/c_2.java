/*
 * Implements many unrelated orderings in one Comparator: compare switches on the mode stored at
 * construction and casts both arguments to the type that mode expects. Using a mode on the wrong
 * element type throws ClassCastException. Mode 3 builds further instances with modes 6 and 7 to
 * find list maxima.
 */
package g2;

import androidx.media3.common.Format;

import com.eldevan.online.models.CategoryModel;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import l8.f0_2;
import l8.q1_2;

import t7.v0_2;

import v3.c0_2;

// One comparator per mode value; the constructor argument picks the ordering.
public final class c_2 implements Comparator {
    /**
     * Fixed per instance; any value not matched by a case, including negatives, falls to the
     * default branch.
     */
    public final int n;

    public c_2(int i) {
        this.n = i;
    }

    @Override // java.util.Comparator
    public final int compare(Object obj, Object obj2) {
        int i = this.n;
        switch (i) {
            case 0:
                Format format = (Format) obj;
                Format format2 = (Format) obj2;
                // Higher bitrate sorts first: 800 against 500 returns -300, and a bitrate of
                // Format.NO_VALUE (-1) sorts after every known rate.
                return format2.bitrate - format.bitrate;
                
            case 1:
                Integer num = (Integer) obj;
                Integer num2 = (Integer) obj2;
                int intValue = num.intValue();
                // -1 sorts before every other value and ties with itself; the rest ascend, so [5,
                // -1, 3] becomes [-1, 3, 5].
                return intValue == -1 ? num2.intValue() == -1 ? 0 : -1 : num2.intValue() == -1 ? 1 : intValue - num2.intValue();
            
            case 2:
                List list = (List) obj;
                List list2 = (List) obj2;
                // Only each list's first element is compared; an empty list throws
                // IndexOutOfBoundsException.
                return Integer.compare(((h) list.get(0)).s, ((h) list2.get(0)).s);
            
            case 3:
                List list3 = (List) obj;
                List list4 = (List) obj2;
                // Each list's maximum under mode 6 is compared first, then the list sizes, then
                // the maxima under mode 7; Collections.max throws NoSuchElementException on an
                // empty list.
                q_2 candidate = (q_2) Collections.max(list3, new c_2(6));
                q_2 candidate2 = (q_2) Collections.max(list4, new c_2(6));
                return t7.v_2.f(q_2.c(candidate, candidate2)).a(list3.size(), list4.size()).b((q_2) Collections.max(list3, new c_2(7)), (q_2) Collections.max(list4, new c_2(7)), new c_2(7)).e();
            
            case 4:
                // Uses the elements' natural order to pick each maximum, so they must be
                // Comparable.
                return ((g) Collections.max((List) obj)).c((g) Collections.max((List) obj2));
            
            case 5:
                return ((n_2) ((List) obj).get(0)).c((n_2) ((List) obj2).get(0));
            
            case 6:
                q_2 candidate3 = (q_2) obj;
                q_2 candidate4 = (q_2) obj2;
                return q_2.c(candidate3, candidate4);
            
            case 7:
                q_2 candidate5 = (q_2) obj;
                q_2 candidate6 = (q_2) obj2;
                boolean z = candidate5.r;
                int i2 = candidate5.w;
                // The rule is chosen from the first candidate's r and u flags only; the second
                // candidate's flags are never read.
                v0_2 rule2 = z && candidate5.u ? r_2.k : r_2.k.a();
                // With forceLowestBitrate set on the first candidate's s, w is compared under
                // r_2.k.a() before x, and then w again under the chosen rule.
                t7.v_2 comparison = (candidate5.s.forceLowestBitrate ? t7.x_2.a.b(Integer.valueOf(i2), Integer.valueOf(candidate6.w), r_2.k.a()) : t7.x_2.a).b(candidate5.x, candidate6.x, rule2).b(i2, candidate6.w, rule2);
                return comparison.e();
            
            case 8:
                return ((h2.x_2) obj).a - ((h2.x_2) obj2).a;
            
            case 9:
                return Float.compare(((h2.x_2) obj).c, ((h2.x_2) obj2).c);
            
            case 10:

                byte[] bArr = (byte[]) obj;
                byte[] bArr2 = (byte[]) obj2;
                if (bArr.length != bArr2.length) {
                    // Shorter arrays sort first regardless of content.
                    return bArr.length - bArr2.length;
                }
                int i3 = 0;
                while (i3 < bArr.length) {
                    byte b = bArr[i3];
                    byte b2 = bArr2[i3];
                    if (b != b2) {
                        // Bytes are signed, so {1, 2} against {1, -3} returns 2 - (-3) = 5, and a
                        // high byte such as 0x80 sorts before 0x01.
                        return b - b2;
                    }
                    i3++;
                }
                return 0;

              
            case 11:
                // Arguments are swapped, so the most recently modified file comes first.
                return Long.compare(((File) obj2).lastModified(), ((File) obj).lastModified());
            case 12:
                q1_2 node1 = (q1_2) obj;
                q1_2 node2 = (q1_2) obj2;
                return ((f0_2) node1).a.compareTo(((f0_2) node2).a);
            
            case 13:
            case 15:
            case 17:
                com.eldevan.online.models.CategoryModel model = (com.eldevan.online.models.CategoryModel) obj;
                // Case-insensitive ascending by name; modes 14, 16 and 18 below swap the arguments
                // for descending order.
                return model.getName().compareToIgnoreCase(((com.eldevan.online.models.CategoryModel) obj2).getName());
            
            case 14:
            case 16:
            case 18:
                CategoryModel category = (com.eldevan.online.models.CategoryModel) obj2;
                return category.getName().compareToIgnoreCase(((com.eldevan.online.models.CategoryModel) obj).getName());
            
            case 19:
                return Integer.compare(((j3.d_2) obj2).b, ((j3.d_2) obj).b);
          
            case 20:
                return ((File) obj2).getName().compareTo(((File) obj).getName());
            
            case 21:
                File file1 = (File) obj;
                File file2 = (File) obj2;
                int i5 = o8.a_2.f;
                // Only the first o8.a_2.f characters are compared: with f = 3, "abcX" and "abcY"
                // tie, and a shorter name throws StringIndexOutOfBoundsException.
                return file1.getName().substring(0, i5).compareTo(file2.getName().substring(0, i5));
            
            case 22:
                return Integer.compare(((r3.d_2) obj).a.b, ((r3.d_2) obj2).a.b);

            case 23:
                return Long.compare(((r3.c_2) obj).b, ((r3.c_2) obj2).b);
                
            case 24:
                w1.b_2 record1 = (w1.b_2) obj;
                w1.b_2 record2 = (w1.b_2) obj2;
                int positionCompare = Integer.compare(record1.c, record2.c);
                // Ascending by c, with b breaking ties.
                return positionCompare == 0 ? record1.b.compareTo(record2.b) : positionCompare;
            
            case 25:
                c0_2 item1 = (c0_2) obj;
                c0_2 item2 = (c0_2) obj2;
                // b descends, then c and d ascend as tie-breakers; mode 26 instead descends on a,
                // c and d.
                int versionCompare = Integer.compare(item2.b, item1.b);
                if (versionCompare == 0) {
                    versionCompare = item1.c.compareTo(item2.c);
                    if (versionCompare == 0) {
                        versionCompare = item1.d.compareTo(item2.d);
                    }
                }
                return versionCompare;
            
            case 26:
                c0_2 item3 = (c0_2) obj;
                c0_2 item4 = (c0_2) obj2;
                int idCompare = Integer.compare(item4.a, item3.a);
                if (idCompare == 0) {
                    idCompare = item4.c.compareTo(item3.c);
                    if (idCompare == 0) {
                        idCompare = item4.d.compareTo(item3.d);
                    }
                }
                return idCompare;
            
            default:
                z1.e_2 namedItem1 = (z1.e_2) obj;
                z1.e_2 namedItem2 = (z1.e_2) obj2;
                return namedItem1.a.compareTo(namedItem2.a);
        }
    }
}
