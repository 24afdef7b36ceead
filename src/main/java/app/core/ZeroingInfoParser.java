/*
 * Parses the zeroing-info XML reply into a Payment wrapped in a PResponse: a title, an external
 * reference, a gauge, a list of labelled form fields and a list of footnotes. startElement creates
 * the gauge, the lists and their items as their tags open. endElement fills the current item from
 * the buffered text and links it to its parent when it closes. Most tag names match
 * case-insensitively, but code_retour and msg_retour must match exactly. A bad return code stops
 * parsing with a SAXException, while other exceptions in both handlers are dropped and leave the
 * affected value unset.
 */
package app.core;

import java.util.ArrayList;
import java.util.Locale;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Parser for the zeroing info detail
 */
public final class ZeroingInfoParser extends XmlResponseParser<PResponse> {
	
	public Payment zeroingInfoDetail;
	
	private static String kName_ReturnCode = "code_retour";
	private static String kName_ReturnMessage = "msg_retour";
	
	private static String kName_title = "bloc_titre";
	private static String kName_refExt = "refext";
	
	private static String kName_gauge = "jauge";
	private static String kName_minValue = "valeurMin";
	private static String kName_minValueLabel = "libelleMin";
	private static String kName_maxValue = "valeurMax";
	private static String kName_maxValueLabel = "libelleMax";
	private static String kName_currentValue = "valeurCourante";
	private static String kName_currentValueLabel = "libelleCourant";
	private static String kName_disclaimer = "mentionsLegales";
	private static String kName_color = "couleur";
	private static String kName_percentage = "pourcentageCourant";
	
	private static String kName_elements = "elements";
	private static String kName_element = "element";
	private static String kName_libelle = "libelle";
	private static String kName_valeur = "valeur";
	private static String kName_isBold = "emphize";
	private static String kName_type = "type";
	
	private static String kName_ZerotageDetail = "bloc";
	private static String kName_returnBlocks = "bloc_renvoie";
	private static String kName_returnBlock = "renvoie";
	private static String kName_returnLabel = "renvoie_Libelle";
	private static String kName_returnRef = "ref";
	
	/**
	 * These hold the gauge, field and footnote being built. A child tag that closes outside its
	 * parent writes into whichever one was opened last.
	 */
	private Gauge gauge;
	private ArrayList<FormField> elements;
	private FormField element;
	private ArrayList<FootNote> footNotes;
	private FootNote footNote;
	
	public ZeroingInfoParser() {
		super();
	}
	
	@Override
	public void startDocument() throws SAXException {
		// Clear the object
		zeroingInfoDetail = new Payment();
		// A fresh Payment is made for each document and attached before any of its fields are
		// filled.
		webServiceResponse = new PResponse();
		webServiceResponse.setObjects(zeroingInfoDetail);
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		try{
			reset();
			
			// A new Gauge is made each time jauge opens, and it reaches the Payment only when
			// jauge closes.
			if(localName.equalsIgnoreCase(kName_gauge)) {
				this.gauge = new Gauge();
			} else if(localName.equalsIgnoreCase(kName_elements)) {
				this.elements = new ArrayList<FormField>();
			} else if(localName.equalsIgnoreCase(kName_element)) {
				this.element = new FormField();
				// Holds the type attribute of the element tag. When that attribute is absent, the
				// field type stays unset.
				String value = null;
				
				for(int i = 0; i < attributes.getLength(); i++) {
					if (kName_type.equals(attributes.getLocalName(i))) {
						value = attributes.getValue(i);
					}
				}
				
				if (value != null) {
					try {
						// Trimming and upper-casing with Locale.ENGLISH lets " string " match
						// STRING whatever the device locale is, and a name that matches no
						// constant falls back to STRING.
						this.element.setType(FormField.ValueType.valueOf(value.trim().toUpperCase(Locale.ENGLISH)));
					} catch (Exception e) {
						this.element.setType(FormField.ValueType.STRING);
					}
				}
			} else if(localName.equalsIgnoreCase(kName_returnBlocks)) {
				this.footNotes = new ArrayList<FootNote>();
			} else if(localName.equalsIgnoreCase(kName_returnBlock)) {
				this.footNote = new FootNote();
			}
			
			// This loop runs for every tag, not only renvoie, so a ref attribute anywhere sets the
			// reference of the footnote opened most recently.
			for (int i = 0; i < attributes.getLength(); i++) {
	        	if (kName_returnRef.equals(attributes.getLocalName(i))) {
	        		this.footNote.setReference(attributes.getValue(i));
	        	}
	        }
		}catch(Exception e){}
	 }
	
	@Override
	public void endElement(String namespaceURI, String localName, String qName) throws SAXException {
		try{
			getBuffer();
			if (localName.equals(kName_ReturnCode)) {
				try {
					returnCode = Integer.parseInt(getBuffer());
					webServiceResponse.setReturnCode(returnCode);
				} catch (NumberFormatException e) {
					String s = getBuffer();
					throw new SAXException("Error while parsing return code " + s);
				}
			} else if (localName.equals(kName_ReturnMessage)) {
				returnMessage = getBuffer();
				webServiceResponse.setReturnMessage(returnMessage);
			} else if(localName.equalsIgnoreCase(kName_title)) {
				zeroingInfoDetail.setTitle(getBuffer());
			} else if(localName.equalsIgnoreCase(kName_refExt)) {
				if (getBuffer() != null) {
					zeroingInfoDetail.setRefExt(getBuffer());
				}
			} else if(localName.equalsIgnoreCase(kName_gauge)) {
				zeroingInfoDetail.setGauge(this.gauge);
			} else if(localName.equalsIgnoreCase(kName_minValue)) {
				// A numeric gauge value that doesn't parse, such as "12.5" or an empty tag, is
				// ignored and leaves the gauge's earlier value in place.
				try {
					if (getBuffer() != null) {
						this.gauge.setMinValue(Integer.valueOf(getBuffer()).intValue());
					}
				}catch(Exception e){}
			} else if(localName.equalsIgnoreCase(kName_minValueLabel)) {
				this.gauge.setMinValueLabel(getBuffer());
			} else if(localName.equalsIgnoreCase(kName_maxValue)) {
				try {
					if (getBuffer() != null) {
						this.gauge.setMaxValue(Integer.valueOf(getBuffer()).intValue());
					}
				} catch(Exception e){}
			} else if(localName.equalsIgnoreCase(kName_maxValueLabel)) {
				this.gauge.setMaxValueLabel(getBuffer());
			} else if(localName.equalsIgnoreCase(kName_currentValue)) {
				try {
					if (getBuffer() != null) {
						this.gauge.setCurrentValue(Integer.valueOf(getBuffer()).intValue());
					}
				}catch(Exception e){}
			} else if(localName.equalsIgnoreCase(kName_currentValueLabel)) {
				this.gauge.setCurrentValueLabel(getBuffer());
			} else if (localName.equalsIgnoreCase(kName_percentage)) {
				try {
					if (getBuffer() != null) {
						this.gauge.setPercentage(Integer.valueOf(getBuffer()).intValue());
					}
				} catch (Exception e) {
				}
			} else if(localName.equalsIgnoreCase(kName_disclaimer)) {
				this.gauge.setDisclaimer(getBuffer());
			} else if(localName.equalsIgnoreCase(kName_color)) {
				this.gauge.setColor(Gauge.GaugeColorMapper.INSTANCE.map(getBuffer()));
			} else if(localName.equalsIgnoreCase(kName_elements)) {
				// Lists are attached on their closing tag, after each element or renvoie inside
				// them has been added.
				this.zeroingInfoDetail.setElements(this.elements);
			} else if(localName.equalsIgnoreCase(kName_element)) {
				this.elements.add(this.element);
			} else if(localName.equalsIgnoreCase(kName_libelle)) {
				this.element.setLibelle(getBuffer());
			} else if(localName.equalsIgnoreCase(kName_valeur)) {
				this.element.setValeur(getBuffer());
			} else if(localName.equalsIgnoreCase(kName_isBold)) {
				// The match ignores case, so "TRUE" or "True" marks the field bold, while "1",
				// "yes" or an empty tag leave it not bold.
				if ("true".equalsIgnoreCase(getBuffer())) {
					this.element.setBold(true);
				} else {
					this.element.setBold(false);
				}
			} else if(localName.equalsIgnoreCase(kName_returnBlocks)) {
				this.zeroingInfoDetail.setFootNotes(this.footNotes);
			} else if(localName.equalsIgnoreCase(kName_returnBlock)) {
				this.footNotes.add(this.footNote);
			} else if(localName.equalsIgnoreCase(kName_returnRef)) {
				// A ref child element closes after the renvoie start tag, so its text overrides a
				// ref attribute given on that tag.
				this.footNote.setReference(getBuffer());
			} else if(localName.equalsIgnoreCase(kName_returnLabel)) {
				this.footNote.setLabel(getBuffer());
			}
		}catch(SAXException e){
			throw e;
		}catch(Exception e){}
	}
}
