/*
 * Keeps a fixed registry of recognizer language tags and resolves a requested tag string to the
 * closest registered one. The static block builds every constant, and each constructor call parses
 * its tag into LanguageSubtags. It then files the instance under its full string, its language,
 * its region and, when present, its variant. forLanguageTag parses the request the same way,
 * scores each candidate under the requested language with LanguageSubtags.matchScore and keeps the
 * highest positive score, retrying with the fallback language only if nothing matched. Because the
 * constructor writes into the static maps, the maps must exist before the first constant is built.
 */
package lantatec;

import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;

import app.core.MultiValueMap;
import common.KitException;

/**
 * The public constructor both builds a tag and adds it to the shared static maps, so any instance
 * created after class initialization also becomes a candidate for forLanguageTag.
 */
public final class LanguageTag
{
    /**
     * Maps each constant's exact tag string to its instance; put replaces an earlier entry with
     * the same string, so the last constant built for a string wins. Only the constructor fills
     * it, and forLanguageTag does not read it.
     */
    public static final HashMap instances;

    /**
     * Runs once when the class is initialized; every static field it assigns is declared without
     * an initializer, so nothing resets them after this block.
     */
    static 
    {
        // The four maps are created before the first constant because the constructor puts into
        // them; a constant built above these lines would throw a NullPointerException during class
        // initialization, surfacing as ExceptionInInitializerError.
        instances = new HashMap();
        languageIndex = new MultiValueMap();
        regionIndex = new MultiValueMap();
        variantIndex = new MultiValueMap();
        // The first three constants are built with isIrregular true and every later one with
        // false; the flag is stored and takes part in equals and hashCode but forLanguageTag does
        // not consult it.
        new LanguageTag("zxx-Zsym-x-autodraw", true);
        new LanguageTag("zxx-Zsye-x-emoji", true);
        new LanguageTag("zxx-Zsym-x-shapes", true);
        new LanguageTag("aa-Latn", false);
        new LanguageTag("abs-Latn-ID", false);
        new LanguageTag("ace-Latn-ID", false);
        new LanguageTag("act-Latn-NL", false);
        new LanguageTag("af", false);
        new LanguageTag("am", false);
        new LanguageTag("anw-Latn-NG", false);
        new LanguageTag("an-Latn-ES", false);
        new LanguageTag("ar", false);
        new LanguageTag("as", false);
        new LanguageTag("awa-Deva-IN", false);
        new LanguageTag("az-Latn-AZ", false);
        new LanguageTag("bah-Latn-BS", false);
        new LanguageTag("bar-Latn-AT", false);
        new LanguageTag("bcq-Latn-ET", false);
        new LanguageTag("be", false);
        new LanguageTag("ber-Latn", false);
        new LanguageTag("bew-Latn-ID", false);
        new LanguageTag("bfy-Deva-IN", false);
        new LanguageTag("bfz-Deva-IN", false);
        new LanguageTag("bg", false);
        new LanguageTag("bgc-Deva-IN", false);
        new LanguageTag("bgq-Deva-IN", false);
        new LanguageTag("bgq-Deva-PK", false);
        new LanguageTag("bgx-Latn-TR", false);
        new LanguageTag("bgz-Latn-ID", false);
        new LanguageTag("bhb-Deva", false);
        new LanguageTag("bho-Deva-IN", false);
        new LanguageTag("bik-Latn-PH", false);
        new LanguageTag("bi-Latn-VU", false);
        new LanguageTag("bjj-Deva-IN", false);
        new LanguageTag("bjn-Latn-ID", false);
        new LanguageTag("bn", false);
        new LanguageTag("bn-Latn", false);
        new LanguageTag("bom-Latn-NG", false);
        new LanguageTag("bo-Tibt", false);
        new LanguageTag("brx-Deva", false);
        new LanguageTag("brx-Latn", false);
        new LanguageTag("bs", false);
        new LanguageTag("bto-Latn-PH", false);
        new LanguageTag("btz-Latn-ID", false);
        new LanguageTag("bzc-Latn-MG", false);
        new LanguageTag("ca", false);
        new LanguageTag("ceb-Latn", false);
        new LanguageTag("cgg-Latn-UG", false);
        new LanguageTag("ch-GU", false);
        new LanguageTag("cjk-Latn-CD", false);
        new LanguageTag("co-Latn", false);
        new LanguageTag("cps-Latn-PH", false);
        new LanguageTag("crs-Latn-SC", false);
        new LanguageTag("cs", false);
        new LanguageTag("cy", false);
        new LanguageTag("cyo-Latn-PH", false);
        new LanguageTag("da", false);
        // Entries whose parsed language is the same share one languageIndex key, and
        // forLanguageTag picks among them by match score, so adding such an entry can change which
        // tag a request resolves to.
        new LanguageTag("de", false);
        new LanguageTag("de-AT", false);
        new LanguageTag("de-BE", false);
        new LanguageTag("de-CH", false);
        new LanguageTag("de-DE", false);
        new LanguageTag("de-LU", false);
        new LanguageTag("dnj-Latn-CI", false);
        new LanguageTag("doi-Deva", false);
        new LanguageTag("doi-Latn", false);
        new LanguageTag("drs-Latn-ET", false);
        new LanguageTag("drt-Latn-NL", false);
        new LanguageTag("dsb-DE", false);
        new LanguageTag("el", false);
        new LanguageTag("en", false);
        new LanguageTag("en-AU", false);
        new LanguageTag("en-CA", false);
        new LanguageTag("en-GB", false);
        new LanguageTag("en-IN", false);
        new LanguageTag("en-KE", false);
        new LanguageTag("en-NG", false);
        new LanguageTag("en-PH", false);
        // DEFAULT is held in a field while still being registered like every other constant, so it
        // is both reachable directly and a candidate for forLanguageTag.
        DEFAULT = new LanguageTag("en-US", false);
        new LanguageTag("en-ZA", false);
        new LanguageTag("eo", false);
        new LanguageTag("es", false);
        new LanguageTag("es-AR", false);
        new LanguageTag("es-ES", false);
        new LanguageTag("es-MX", false);
        new LanguageTag("es-US", false);
        new LanguageTag("et", false);
        new LanguageTag("et-EE", false);
        new LanguageTag("eu", false);
        new LanguageTag("eu-ES", false);
        new LanguageTag("ext-Latn-ES", false);
        new LanguageTag("fa", false);
        new LanguageTag("fan-Latn-GQ", false);
        new LanguageTag("fi", false);
        new LanguageTag("fil-Latn", false);
        new LanguageTag("fj-FJ", false);
        new LanguageTag("fo-FO", false);
        new LanguageTag("fr", false);
        new LanguageTag("fr-002", false);
        new LanguageTag("fr-BE", false);
        new LanguageTag("fr-CA", false);
        new LanguageTag("fr-CH", false);
        new LanguageTag("fr-FR", false);
        new LanguageTag("fy", false);
        new LanguageTag("ga", false);
        new LanguageTag("gax-Latn-ET", false);
        new LanguageTag("gay-Latn-ID", false);
        new LanguageTag("gbm-Deva-IN", false);
        new LanguageTag("gcr-Latn-GF", false);
        new LanguageTag("gdx-Deva-IN", false);
        new LanguageTag("gd-Latn", false);
        new LanguageTag("gd-Latn-GB", false);
        new LanguageTag("gju-Deva", false);
        new LanguageTag("gl", false);
        new LanguageTag("gl-ES", false);
        new LanguageTag("gos-Latn-NL", false);
        new LanguageTag("gpe-Latn-GH", false);
        new LanguageTag("gsw-CH", false);
        new LanguageTag("gu", false);
        new LanguageTag("gu-Latn", false);
        new LanguageTag("gv", false);
        new LanguageTag("gyn-Latn", false);
        new LanguageTag("haq-Latn-TZ", false);
        new LanguageTag("haw-Latn", false);
        new LanguageTag("hdy-Latn", false);
        new LanguageTag("he", false);
        new LanguageTag("hi", false);
        new LanguageTag("hif-Deva", false);
        new LanguageTag("hil-Latn-PH", false);
        new LanguageTag("hi-Latn", false);
        new LanguageTag("hmn-Latn", false);
        new LanguageTag("hne-Deva-IN", false);
        new LanguageTag("hni-Latn-CN", false);
        new LanguageTag("hoj-Deva-IN", false);
        new LanguageTag("ho-Latn-PG", false);
        new LanguageTag("hr", false);
        new LanguageTag("hrx-Latn-BR", false);
        new LanguageTag("ht", false);
        new LanguageTag("hu", false);
        new LanguageTag("hy", false);
        new LanguageTag("id", false);
        new LanguageTag("igb-Latn-NG", false);
        new LanguageTag("ii-Latn", false);
        new LanguageTag("ilo-Latn-PH", false);
        new LanguageTag("is", false);
        new LanguageTag("it", false);
        new LanguageTag("it-CH", false);
        new LanguageTag("it-IT", false);
        new LanguageTag("ium-Latn-CN", false);
        new LanguageTag("ja", false);
        new LanguageTag("jam-Latn-JM", false);
        new LanguageTag("jax-Latn-ID", false);
        new LanguageTag("jbo-Latn", false);
        new LanguageTag("jv-Latn", false);
        new LanguageTag("ka", false);
        new LanguageTag("kde-Latn-TZ", false);
        new LanguageTag("kfr-Deva-IN", false);
        new LanguageTag("kfy-Deva-IN", false);
        new LanguageTag("kge-Latn-ID", false);
        new LanguageTag("kha-Latn-IN", false);
        new LanguageTag("kj-Latn", false);
        new LanguageTag("kk", false);
        new LanguageTag("kl", false);
        new LanguageTag("km", false);
        new LanguageTag("kmb-Latn-AO", false);
        new LanguageTag("kmz-Latn", false);
        new LanguageTag("kn", false);
        new LanguageTag("kn-Latn", false);
        new LanguageTag("ko", false);
        new LanguageTag("kok", false);
        new LanguageTag("kok-IN", false);
        new LanguageTag("kok-Latn", false);
        new LanguageTag("kru-Deva-IN", false);
        new LanguageTag("ksh-Latn-DE", false);
        new LanguageTag("ks-Deva", false);
        new LanguageTag("ks-Latn", false);
        new LanguageTag("ktb-Latn", false);
        new LanguageTag("ktu-Latn-CD", false);
        new LanguageTag("ku-Latn", false);
        new LanguageTag("kw-Latn-GB", false);
        new LanguageTag("ky-Cyrl", false);
        new LanguageTag("la", false);
        new LanguageTag("lad-Latn-BA", false);
        new LanguageTag("laj-Latn-UG", false);
        new LanguageTag("lb", false);
        new LanguageTag("led-Latn-CD", false);
        new LanguageTag("lld-Latn-IT", false);
        new LanguageTag("lmn-Deva", false);
        new LanguageTag("lo", false);
        new LanguageTag("lon-Latn-MW", false);
        new LanguageTag("lt", false);
        new LanguageTag("luy-Latn-KE", false);
        new LanguageTag("lv", false);
        new LanguageTag("mad-Latn-ID", false);
        new LanguageTag("mag-Deva-IN", false);
        new LanguageTag("mai-IN", false);
        new LanguageTag("mai-Latn", false);
        new LanguageTag("mas-Latn-KE", false);
        new LanguageTag("max-Latn-ID", false);
        new LanguageTag("mdh-Latn-PH", false);
        new LanguageTag("mel-Latn-MY", false);
        new LanguageTag("meo-Latn-MY", false);
        new LanguageTag("mfb-Latn-ID", false);
        new LanguageTag("mfp-Latn-ID", false);
        new LanguageTag("mg", false);
        new LanguageTag("min-Latn-ID", false);
        new LanguageTag("mi-Latn", false);
        new LanguageTag("mk", false);
        new LanguageTag("ml", false);
        new LanguageTag("ml-Latn", false);
        new LanguageTag("mni-Latn", false);
        new LanguageTag("mn-Cyrl", false);
        new LanguageTag("mqy-Latn-ID", false);
        new LanguageTag("mr", false);
        new LanguageTag("mrw-Latn-PH", false);
        new LanguageTag("mr-IN", false);
        new LanguageTag("mr-Latn", false);
        new LanguageTag("ms", false);
        new LanguageTag("msi-Latn-MY", false);
        new LanguageTag("ms-BN", false);
        new LanguageTag("ms-MY", false);
        new LanguageTag("mt", false);
        new LanguageTag("mtr-Deva-IN", false);
        new LanguageTag("mui-Latn-ID", false);
        new LanguageTag("mup-Deva-IN", false);
        new LanguageTag("mve-Deva-PK", false);
        new LanguageTag("mwr-Deva-IN", false);
        new LanguageTag("mww-Latn-CN", false);
        new LanguageTag("my", false);
        new LanguageTag("myx-Latn-UG", false);
        new LanguageTag("nah-Latn", false);
        new LanguageTag("nap-Latn-IT", false);
        new LanguageTag("ndc-Latn-ZW", false);
        new LanguageTag("ne", false);
        new LanguageTag("new-Deva-NP", false);
        new LanguageTag("ne-IN", false);
        new LanguageTag("ne-Latn", false);
        new LanguageTag("ne-NP", false);
        new LanguageTag("nga-Latn-CD", false);
        new LanguageTag("ng-Latn-NA", false);
        new LanguageTag("niq-Latn-KE", false);
        new LanguageTag("nl-BE", false);
        new LanguageTag("nl-NL", false);
        new LanguageTag("nn-NO", false);
        new LanguageTag("no", false);
        new LanguageTag("noe-Deva-IN", false);
        new LanguageTag("nr-ZA", false);
        new LanguageTag("nso", false);
        new LanguageTag("ny", false);
        new LanguageTag("nym-Latn-TZ", false);
        new LanguageTag("nyo-Latn-UG", false);
        new LanguageTag("oc-Latn-FR", false);
        new LanguageTag("oj-Latn", false);
        new LanguageTag("olo-Latn-RU", false);
        new LanguageTag("om", false);
        new LanguageTag("or", false);
        new LanguageTag("or-Latn", false);
        new LanguageTag("pa", false);
        new LanguageTag("pag-Latn-PH", false);
        new LanguageTag("pam-Latn-PH", false);
        new LanguageTag("pap-Latn", false);
        new LanguageTag("pa-Latn", false);
        new LanguageTag("pcc-Latn-CN", false);
        new LanguageTag("pcd-Latn-BE", false);
        new LanguageTag("pcm-Latn-NG", false);
        new LanguageTag("pko-Latn-KE", false);
        new LanguageTag("pl", false);
        new LanguageTag("pms-Latn-IT", false);
        new LanguageTag("pmy-Latn-ID", false);
        new LanguageTag("pov-Latn-GW", false);
        new LanguageTag("prk-Latn-MM", false);
        new LanguageTag("pse-Latn-ID", false);
        new LanguageTag("pt", false);
        new LanguageTag("pt-002", false);
        new LanguageTag("pt-BR", false);
        new LanguageTag("pt-PT", false);
        new LanguageTag("quc-Latn", false);
        new LanguageTag("qu-PE", false);
        new LanguageTag("rcf-Latn-RE", false);
        new LanguageTag("rkt-Deva-IN", false);
        new LanguageTag("rm-CH", false);
        new LanguageTag("rn-BI", false);
        new LanguageTag("ro-RO", false);
        new LanguageTag("ru", false);
        new LanguageTag("rwr-Deva-IN", false);
        new LanguageTag("sat-Deva", false);
        new LanguageTag("sat-Latn", false);
        new LanguageTag("sa-Deva-IN", false);
        new LanguageTag("sa-Latn", false);
        new LanguageTag("sck-Deva-IN", false);
        new LanguageTag("sco-Latn-GB", false);
        new LanguageTag("sc-Latn-IT", false);
        new LanguageTag("sdc-Latn-IT", false);
        new LanguageTag("sd-Deva", false);
        new LanguageTag("sd-Latn", false);
        new LanguageTag("sgc-Latn-KE", false);
        new LanguageTag("sgj-Deva-IN", false);
        new LanguageTag("sgs-Latn-LT", false);
        new LanguageTag("sg-CF", false);
        new LanguageTag("si", false);
        new LanguageTag("sk", false);
        new LanguageTag("skg-Latn-MG", false);
        new LanguageTag("sl", false);
        new LanguageTag("sm", false);
        new LanguageTag("sn-Latn", false);
        new LanguageTag("so", false);
        new LanguageTag("sq", false);
        new LanguageTag("sr-Cyrl", false);
        new LanguageTag("sr-Latn-RS", false);
        new LanguageTag("ss-SZ", false);
        new LanguageTag("stv-Latn", false);
        new LanguageTag("suk-Latn-TZ", false);
        new LanguageTag("su-Latn", false);
        new LanguageTag("sv-FI", false);
        new LanguageTag("sv-SE", false);
        new LanguageTag("sw", false);
        new LanguageTag("swv-Deva-IN", false);
        new LanguageTag("sxu-Latn-DE", false);
        new LanguageTag("syl-Latn", false);
        new LanguageTag("ta", false);
        new LanguageTag("ta-Latn", false);
        new LanguageTag("tdx-Latn-MG", false);
        new LanguageTag("te", false);
        new LanguageTag("tet-Latn-TL", false);
        new LanguageTag("te-Latn", false);
        new LanguageTag("tg-Cyrl", false);
        new LanguageTag("th", false);
        new LanguageTag("ti", false);
        new LanguageTag("tk-Latn", false);
        new LanguageTag("tn-BW", false);
        new LanguageTag("tpi", false);
        new LanguageTag("trf-Latn-TT", false);
        new LanguageTag("trp-Latn", false);
        new LanguageTag("tr-TR", false);
        new LanguageTag("ts", false);
        new LanguageTag("tsg-Latn-PH", false);
        new LanguageTag("tum-Latn-MW", false);
        new LanguageTag("tuv-Latn-KE", false);
        new LanguageTag("twd-Latn-NL", false);
        new LanguageTag("uk", false);
        new LanguageTag("unr-Deva-IN", false);
        new LanguageTag("unr-Latn", false);
        new LanguageTag("ur", false);
        new LanguageTag("ur-Latn", false);
        new LanguageTag("ur-PK", false);
        new LanguageTag("uz-Latn", false);
        new LanguageTag("vel-Latn-NL", false);
        new LanguageTag("vep-Latn-RU", false);
        new LanguageTag("vi", false);
        new LanguageTag("vkt-Latn-ID", false);
        new LanguageTag("wa-Latn-BE", false);
        new LanguageTag("wbr-Deva-IN", false);
        new LanguageTag("wry-Deva-IN", false);
        new LanguageTag("xh", false);
        new LanguageTag("xmm-Latn-ID", false);
        new LanguageTag("xnr-Deva-IN", false);
        new LanguageTag("ymm-Latn-SO", false);
        new LanguageTag("za-Latn-CN", false);
        new LanguageTag("zh-Hani", false);
        new LanguageTag("zh-Hani-CN", false);
        new LanguageTag("zh-Hani-HK", false);
        new LanguageTag("zh-Hani-TW", false);
        new LanguageTag("zu", false);
        new LanguageTag("zyj-Latn-CN", false);
    }

    /**
     * The flag and raw string are stored first, then the string is parsed, and the instance is
     * added to the maps only after a successful parse, so a failed parse leaves no partial entry.
     */
    public LanguageTag(String s, boolean flag)
    {
        isIrregular = flag;
        languageTag = s;
        try
        {
            subtags = new LanguageSubtags(s);
        }
        catch (KitException exception)
        {
            // A parse failure becomes an InternalError naming the tag, with the KitException
            // attached as cause; thrown inside the static block it makes the whole class fail to
            // initialize. The 50 covers the 48 fixed characters before the tag and the 2 after it.
            InternalError error = new InternalError((new StringBuilder(s.length() + 50)).append("Constant initialization failed for languageTag '").append(s).append("'.").toString());
            error.initCause(exception);
            throw error;
        }
        // Every constant registers itself in the lookup tables.
        instances.put(s, this);
        // forLanguageTag reads this key back as a collection of tags and scores each one.
        languageIndex.put(subtags.language, this);
        // The region is indexed whether or not it is null, while the variant below is indexed only
        // when present.
        regionIndex.put(subtags.region, this);
        if(subtags.variant != null)
            variantIndex.put(subtags.variant, this);
    }

    // Returns the registered tag with the best positive match score for the given tag,
    // trying the fallback language only when the primary language gives no match.
    public static LanguageTag forLanguageTag(String s)
    {
        // The request is parsed with the same LanguageSubtags constructor as the constants, so
        // both arguments of matchScore have the same form; any exception from parsing is not
        // caught here and reaches the caller.
        LanguageSubtags subtagList2 = new LanguageSubtags(s);
        LanguageTag languageTag1 = null;
        // Best score so far; starting at 0 means a candidate must score above 0 to be chosen, so a
        // zero score never matches.
        int i = 0;
        for(LanguageTag languageTag2 : (Collection<LanguageTag>) languageIndex.get(subtagList2.language))
        {
            int k = LanguageSubtags.matchScore(subtagList2, languageTag2.subtags);
            // Strict greater-than keeps the first candidate on a tie: scores 2, 3, 3 in iteration
            // order select the second candidate, and i ends at 3.
            if(k > i)
            {
                i = k;
                languageTag1 = languageTag2;
            }
        }

        // The fallback language is tried only when no candidate under the primary language scored
        // above 0; i is still 0 here, so the same positive-score rule applies.
        if(languageTag1 == null && subtagList2.fallbackLanguage != null)
        {
            for(LanguageTag languageTag : (Collection<LanguageTag>) languageIndex.get(subtagList2.fallbackLanguage))
            {
                int l = LanguageSubtags.matchScore(subtagList2, languageTag.subtags);
                if(l > i)
                {
                    i = l;
                    languageTag1 = languageTag;
                }
            }

        }
        // Null when neither language produced a positive score; DEFAULT is not substituted here,
        // so callers must handle null.
        return languageTag1;
    }

    @Override
    public final boolean equals(Object obj)
    {
        if(obj == null)
            return false;
        if(this == obj)
            return true;
        if(!(obj instanceof LanguageTag))
            return false;
        LanguageTag other = (LanguageTag)obj;
        // Two tags built from the same string but with different flags are unequal, because the
        // flag is compared along with the string and the parsed subtags.
        return isIrregular == other.isIrregular && base.Equality.equal(languageTag, other.languageTag) && base.Equality.equal(subtags, other.subtags);
    }

    @Override
    public final int hashCode()
    {
        Object aobj[] = new Object[3];
        // Made of what equals compares, so equal copies hash alike.
        aobj[0] = languageTag;
        aobj[1] = subtags;
        aobj[2] = Boolean.valueOf(isIrregular);
        // Arrays.hashCode starts from 1 and for each element multiplies the running hash by 31 and
        // adds that element's hash, so the order of the array entries matters.
        return Arrays.hashCode(aobj);
    }

    /**
     * Keyed by each constant's parsed language; forLanguageTag searches it for both the primary
     * and the fallback language.
     */
    public static final MultiValueMap languageIndex;
    /**
     * Holds every constant by region, including null regions; nothing in this class reads it.
     */
    public static final MultiValueMap regionIndex;
    /**
     * Holds only constants that have a variant; nothing in this class reads it.
     */
    public static final MultiValueMap variantIndex;
    /**
     * The en-US constant, assigned partway through the static block.
     */
    public static final LanguageTag DEFAULT;
    /**
     * Set from the constructor flag; in the static block only the first three constants pass true.
     */
    public final boolean isIrregular;
    /**
     * The exact string the tag was built from, which is also its key in instances.
     */
    public final String languageTag;
    /**
     * Parsed form of languageTag, used for indexing and as the registered side of matchScore.
     */
    public final LanguageSubtags subtags;
}
