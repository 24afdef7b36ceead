/*
 * Builds a FilesList from a SAX stream describing a paged list of files. startDocument wraps a
 * fresh FilesList in an OptionResponse. startElement clears the text buffer and creates the
 * container or item that the opening tag starts. endElement stores the collected text in whichever
 * current object the closing tag belongs to. Files and annexes are held in separate current-object
 * fields, so an annex attaches to the file that is open when the annex closes. Numeric fields that
 * are empty or fail to parse are left unset, while a non-numeric return code stops the parse with
 * a SAXException.
 */
package app.core;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

//parse une réponse en un objet Java FilesList
public final class FilesParser extends XmlResponseParser<OptionResponse> {

    // constantes contenant les noms des balises XML qui nous intéressent
    static String kName_CListeFichier = "CFilesList";
    static String kName_PageCourante = "currentpage";
    static String kName_NombreElementMax = "nbelemmaxbypage";
    static String kName_Suite = "indsui";
    static String kName_IdContext = "idctx";
    static String kName_ListeFichiers = "tabfile";
    static String kName_CFichier = "file";
    static String kName_LibelleFichier = "libfic";
    static String kName_SiteGnf = "sitgnf";
    static String kName_LibelleComplementaire = "libcomp";
    static String kName_ReferenceDocument = "refrfl";
    static String kName_ApplicationGed = "gedapn";
    static String kName_DateFichier = "ficdat";
    static String kName_IndexDocument = "index";
    static String kName_ListeAnnexe = "tabanx";
    static String kName_CAnnexe = "anx";
    static String kName_LibelleAnnexe = "libanx";
    static String kName_SiteGnfAnnexe = "sitgnfanx";
    static String kName_ApplicationGedAnnexe = "gedapnanx";
    static String kName_IdAnnexe = "idxanx";

    // nos objets intermédiaires de parsing, qui une fois remplis alimenterons l'objet Java final
    // FilesList qui doit être donc retourné
    public FilesList cFilesList;
    /**
     * The current file and current annex being filled; a new object is created at each opening
     * tag, so an item already added to its list is not touched by the next item's fields.
     */
    private FileDocument cFile;
    private Annex cFileAnnex;
    private ArrayList<Annex> listeAnnex;
    private ArrayList<FileDocument> listeFichiers;

    @Override
    public void startDocument() throws SAXException {
        // The response holds this list from the start, so a document with no CFilesList tag still
        // yields an empty FilesList.
        this.cFilesList = new FilesList();
        OptionResponse response = new OptionResponse();
        FilesList filesList = this.cFilesList;
        response.objects = filesList;
        this.webServiceResponse = response;
    }

    @Override
    public void startElement(String uri, String localName, String name,
                             Attributes attributes) throws SAXException {

        reset();
        // Opening CFilesList replaces both the list and the response's object, so anything read
        // into the earlier list, such as a page number that arrived first, is dropped.
        if (localName.equals(kName_CListeFichier)){
            cFilesList = new FilesList();
            this.webServiceResponse.objects = cFilesList;
        }else if (localName.equals(kName_ListeFichiers)) {
            // File items are added to this list when they close, so tabfile must open before any
            // file closes.
            listeFichiers = new ArrayList<FileDocument>();
        }else if (localName.equals(kName_CFichier)){
            cFile = new FileDocument();
        } else if (localName.equals(kName_ListeAnnexe)) {
            // A new annex list is made for each tabanx, so each file receives its own list when
            // tabanx closes inside it.
            listeAnnex = new ArrayList<Annex>();
        }else if (localName.equals(kName_CAnnexe)){
            cFileAnnex = new Annex();
        }
    }

    @Override
    public void endElement(String uri, String localName, String name)
            throws SAXException {
        String buffer = getBuffer2();
        // Integer.valueOf throws NumberFormatException for null text as well, so an empty return
        // code stops the parse just like a non-numeric one.
        if (localName.equals("code_retour")) {
            try {
                this.returnCode = Integer.valueOf(buffer).intValue();
                this.webServiceResponse.returnCode = this.returnCode;
            } catch (NumberFormatException e) {
                buffer = getBuffer2();
                throw new SAXException("Error while parsing return code " + buffer);
            }
        } else if (localName.equals("msg_retour")) {
            this.returnMessage = buffer;
            this.webServiceResponse.returnMessage = this.returnMessage;
        }else if (localName.equals(kName_PageCourante)){
            try {
                // Empty tag text leaves the page number at its previous value; unparsable text is
                // swallowed by the catch below with the same effect.
                if(buffer == null) {
                    return;
                }
                cFilesList.setCurrentPage(Integer.parseInt(buffer));
            }catch (Exception e){}

        }else if (localName.equals(kName_NombreElementMax)){
            try {
                if(buffer == null) {
                    return;
                }
                cFilesList.setMaxElementsPerPage(Integer.parseInt(buffer));
            }catch (Exception e){}
        }else if (localName.equals(kName_Suite)){
            // Only the exact text 1 means more pages follow; 0, any other text or an empty tag
            // gives false.
            cFilesList.setContinuation("1".equals(buffer));
        }else if (localName.equals(kName_ListeFichiers)){
            cFilesList.setFilesList(listeFichiers);
        }else if (localName.equals(kName_CFichier)){
            listeFichiers.add(cFile);
        }else if (localName.equals(kName_LibelleFichier)){
            cFile.setFileLabel(buffer);
        }else if (localName.equals(kName_LibelleComplementaire)){
            cFile.setLabelCompl(buffer);
        }else if (localName.equals(kName_SiteGnf)){
            cFile.setGnfSite(buffer);
        }else if (localName.equals(kName_ReferenceDocument)){
            cFile.setDocumentReference(buffer);
        }else if (localName.equals(kName_ApplicationGed)){
            cFile.setGedApplication(buffer);
        }else if (localName.equals(kName_DateFichier)){
            // DateValue.parse is only reached when text is present, so an empty date leaves the
            // file's date unset.
            if(buffer != null) {
                cFile.setFileDate(DateValue.parse(buffer));
            }
        }else if (localName.equals(kName_IndexDocument)){
            try {
                if(buffer == null) {
                    return;
                }
                cFile.setDocumentIndex(Integer.parseInt(buffer));
            }
            catch (Exception e){}
        }else if (localName.equals(kName_ListeAnnexe)){
            cFile.setFileAnnexList(listeAnnex);
        }else if (localName.equals(kName_CAnnexe)){
            // cFile is still the enclosing file here because an annex closes before its file does,
            // so each annex links back to its owner.
            cFileAnnex.setAnnexOf(cFile);
            listeAnnex.add(cFileAnnex);
        }else if (localName.equals(kName_LibelleAnnexe)){
            cFileAnnex.setLabel(buffer);
        }else if (localName.equals(kName_SiteGnfAnnexe)){
            cFileAnnex.setGnfSite(buffer);
        }else if (localName.equals(kName_ApplicationGedAnnexe)){
            cFileAnnex.setGedApplication(buffer);
        }
        else if (localName.equals(kName_IdAnnexe)){
            try {
                if(buffer == null) {
                    return;
                }
                cFileAnnex.setId(Integer.parseInt(buffer));
            }catch (Exception e){}
        }else if (localName.equals(kName_IdContext)){
            cFilesList.setIdContext(buffer);
        }
    }
}
