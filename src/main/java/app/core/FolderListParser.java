/*
 * Builds an InitialList from an XML reply as SAX events arrive, wrapped in a UserSession that
 * becomes the objects of a LoginInitResponse. startElement creates a fresh current object or list
 * when a folder, subfolder, file, annex or list element opens. endElement copies the element's
 * text into whichever current object is open, adds finished objects to their list when their
 * element closes, and hands each list to its owner when the list element closes. Return code,
 * message, paging, continuation, salaried flag and context id go straight onto the response or the
 * InitialList. The current-object fields are shared state that only make sense while events arrive
 * in document order.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class FolderListParser extends XmlResponseParser<LoginInitResponse> {
    /**
     * These are local element names, matched with String.equals against localName, so matching is
     * exact and case-sensitive.
     */
    static String kName_ApplicationGed = "gedapn";
    static String kName_ApplicationGedAnnexe = "gedapnanx";
    static String kName_CAnnexe = "anx";
    static String kName_CDossier = "folder";
    static String kName_CFichier = "file";
    static String kName_CListeInitiale = "CInitialList";
    static String kName_CSousDossier = "subfolder";
    static String kName_DateDebut = "mindat";
    static String kName_DateFichier = "ficdat";
    static String kName_IdAnnexe = "idxanx";
    static String kName_IdContext = "idctx";
    static String kName_IndexDocument = "index";
    static String kName_IsSalarie = "bsal";
    static String kName_LibelleAnnexe = "libanx";
    static String kName_LibelleComplementaire = "libcomp";
    static String kName_LibelleFichier = "libfic";
    static String kName_ListeAnnexe = "tabanx";
    static String kName_ListeDossiers = "tabfolder";
    static String kName_ListeFichiers = "tabfile";
    static String kName_ListeSousDossiers = "tabsubfolder";
    static String kName_Name = "name";
    static String kName_NombreElementMax = "nbelemmaxbypage";
    static String kName_PageCourante = "currentpage";
    static String kName_Reference = "ref";
    static String kName_ReferenceDocument = "refrfl";
    static String kName_SiteGnf = "sitgnf";
    static String kName_SiteGnfAnnexe = "sitgnfanx";
    static String kName_Suite = "indsui";
    static String kName_TypeDossier = "typdos";
    /**
     * These are the objects currently being filled. Each is replaced when its element opens, so
     * endElement always writes to the most recently opened one of each kind.
     */
    private FileDocument cFile;
    private Annex cFileAnnex;
    private ParentFolder cFolder;
    public InitialList cInitialList;
    private SubFolder cSubFolder;
    /**
     * True between a subfolder's opening and closing tags; it decides whether name and ref text
     * goes to the subfolder or to its parent folder.
     */
    private boolean inSubFolder;
    /**
     * Lists are recreated when their list element opens, so each folder gets its own subfolder
     * list and each file its own annex list.
     */
    private ArrayList<Annex> listeAnnex;
    private ArrayList<ParentFolder> listeDossiers;
    private ArrayList<FileDocument> listeFichiers;
    private ArrayList<SubFolder> listeSousDossiers;

    public void endElement(String uri, String localName, String qName) throws SAXException {
        getBuffer();
        // A missing or non-numeric code makes Integer.valueOf throw NumberFormatException, which
        // becomes a SAXException carrying the raw text, e.g. "Error while parsing return code
        // abc", and stops the parse.
        if (localName.equals("code_retour")) {
            try {
                this.returnCode = Integer.valueOf(getBuffer()).intValue();
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                getBuffer();
                StringBuilder sb = new StringBuilder();
                sb.append("Error while parsing return code ");
                sb.append(getBuffer());
                throw new SAXException(sb.toString());
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = getBuffer();
            this.webServiceResponse.returnMessage = this.returnMessage;
        } else if (localName.equals(kName_TypeDossier)) {
            // Enum valueOf needs the exact constant name. An unknown value throws
            // IllegalArgumentException, which is not caught here and ends the parse with a
            // ParserException from XmlResponseParser.parse.
            this.cInitialList.setFolderType(InitialList.FolderType.valueOf(getBuffer()));
        } else if (localName.equals(kName_DateDebut)) {
            // The start date is set only when text was buffered; otherwise the list keeps its
            // previous value.
            if (getBuffer() != null) {
                this.cInitialList.setStartDate(DateValue.parse(getBuffer()));
            }
        } else if (localName.equals(kName_ListeDossiers)) {
            this.cInitialList.setFoldersList(this.listeDossiers);
        } else if (localName.equals(kName_Name) && this.inSubFolder) {
            this.cSubFolder.setName(getBuffer());
        } else if (localName.equals(kName_Reference) && this.inSubFolder) {
            this.cSubFolder.setReference(getBuffer());
        } else if (localName.equals(kName_CDossier)) {
            // The folder is added when it closes, after its name, ref and subfolder list have been
            // set on it.
            this.listeDossiers.add(this.cFolder);
        } else if (localName.equals(kName_Name)) {
            this.cFolder.setName(getBuffer());
        } else if (localName.equals(kName_Reference)) {
            this.cFolder.setReference(getBuffer());
        } else if (localName.equals(kName_ListeSousDossiers)) {
            this.cFolder.setSubFoldersList(this.listeSousDossiers);
        } else if (localName.equals(kName_CSousDossier)) {
            this.listeSousDossiers.add(this.cSubFolder);
            this.inSubFolder = false;
        } else if (localName.equals(kName_PageCourante)) {
            // A null buffer leaves the page unchanged, and non-numeric text is swallowed by the
            // catch, so e.g. "x" keeps the previous value.
            try {
                if (getBuffer() == null) {
                    return;
                }
                this.cInitialList.setCurrentPage(Integer.parseInt(getBuffer()));
            } catch (Exception e) {
            }
        } else if (localName.equals(kName_NombreElementMax)) {
            // Same rule as the current page: null or non-numeric text leaves the value unchanged.
            try {
                if (getBuffer() == null) {
                    return;
                }
                this.cInitialList.setMaxElementsPerPage(Integer.parseInt(getBuffer()));
            } catch (Exception e) {
            }
        } else if (localName.equals(kName_Suite)) {
            // Only the exact text "1" gives true; "0", "true", empty text or null all give false.
            this.cInitialList.setContinuation("1".equals(getBuffer()));
        } else if (localName.equals(kName_ListeFichiers)) {
            this.cInitialList.setFilesList(this.listeFichiers);
        } else if (localName.equals(kName_CFichier)) {
            this.listeFichiers.add(this.cFile);
        } else if (localName.equals(kName_LibelleFichier)) {
            this.cFile.setFileLabel(getBuffer());
        } else if (localName.equals(kName_LibelleComplementaire)) {
            this.cFile.setLabelCompl(getBuffer());
        } else if (localName.equals(kName_SiteGnf)) {
            this.cFile.setGnfSite(getBuffer());
        } else if (localName.equals(kName_ReferenceDocument)) {
            this.cFile.setDocumentReference(getBuffer());
        } else if (localName.equals(kName_ApplicationGed)) {
            this.cFile.setGedApplication(getBuffer());
        } else if (localName.equals(kName_DateFichier)) {
            if (getBuffer() != null) {
                this.cFile.setFileDate(DateValue.parse(getBuffer()));
            }
        } else if (localName.equals(kName_IndexDocument)) {
            // Null or non-numeric index text leaves the document index unchanged.
            try {
                if (getBuffer() == null) {
                    return;
                }
                this.cFile.setDocumentIndex(Integer.parseInt(getBuffer()));
            } catch (Exception e) {
            }
        } else if (localName.equals(kName_ListeAnnexe)) {
            // The annex list is attached to the file that is currently open, so it must close
            // before that file's closing tag.
            this.cFile.setFileAnnexList(this.listeAnnex);
        } else if (localName.equals(kName_CAnnexe)) {
            // Each annex gets a back-reference to the file that owns its annex list before it is
            // added.
            this.cFileAnnex.setAnnexOf(this.cFile);
            this.listeAnnex.add(this.cFileAnnex);
        } else if (localName.equals(kName_LibelleAnnexe)) {
            this.cFileAnnex.setLabel(getBuffer());
        } else if (localName.equals(kName_SiteGnfAnnexe)) {
            this.cFileAnnex.setGnfSite(getBuffer());
        } else if (localName.equals(kName_ApplicationGedAnnexe)) {
            this.cFileAnnex.setGedApplication(getBuffer());
        } else if (localName.equals(kName_IdAnnexe)) {
            // Null or non-numeric id text is ignored, as for the other numeric fields.
            try {
                if (getBuffer() == null) {
                    return;
                }
                this.cFileAnnex.setId(Integer.parseInt(getBuffer()));
            } catch (Exception e) {
            }
        } else if (localName.equals(kName_IsSalarie)) {
            // Same "1"-only rule as the continuation flag.
            this.cInitialList.setSalaried("1".equals(getBuffer()));
        } else if (localName.equals(kName_IdContext)) {
            this.cInitialList.setIdContext(getBuffer());
        }
    }

    public void startDocument() throws SAXException {
        // A new InitialList and response are made for each document, so a reused parser does not
        // carry over results from earlier parses.
        this.cInitialList = new InitialList();
        this.webServiceResponse = new LoginInitResponse();
        this.webServiceResponse.objects = new UserSession(this.cInitialList);
    }

    public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
        // The buffer is reset on every opening tag, including tags not matched below.
        reset();
        if (localName.equals(kName_CListeInitiale)) {
            // A CInitialList element replaces the list made in startDocument and rewraps it in a
            // new UserSession, dropping any list fields set before it opened.
            this.cInitialList = new InitialList();
            this.webServiceResponse.objects = new UserSession(this.cInitialList);
        } else if (localName.equals(kName_ListeDossiers)) {
            this.listeDossiers = new ArrayList<>();
        } else if (localName.equals(kName_CDossier)) {
            this.cFolder = new ParentFolder();
        } else if (localName.equals(kName_ListeSousDossiers)) {
            this.listeSousDossiers = new ArrayList<>();
        } else if (localName.equals(kName_CSousDossier)) {
            this.cSubFolder = new SubFolder();
            this.inSubFolder = true;
        } else if (localName.equals(kName_ListeFichiers)) {
            this.listeFichiers = new ArrayList<>();
        } else if (localName.equals(kName_CFichier)) {
            this.cFile = new FileDocument();
        } else if (localName.equals(kName_ListeAnnexe)) {
            this.listeAnnex = new ArrayList<>();
        } else if (localName.equals(kName_CAnnexe)) {
            this.cFileAnnex = new Annex();
        }
    }
}
