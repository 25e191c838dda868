package app.resources;

/** Resource identifiers, each named after its hexadecimal value. */
public abstract class ResourceIdsSecondary {
   /**
    * 0x7F120000 is 2131886080, and adding 0x0D gives 2131886093.
    */
   public static final int ID_7F12000D = 2131886093;
   public static final int ID_7F12000E = 2131886094;
   public static final int ID_7F120129 = 2131886377;
}
