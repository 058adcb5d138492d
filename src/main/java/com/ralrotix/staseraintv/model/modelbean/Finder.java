/*
 * Searches an in-memory list of Canale by example: callers set finderType and any criteria fields,
 * then call find or findProgrammiTvPerSerata. find copies the criteria into a template Canale or
 * ProgrammaTv. It keeps each candidate whose fields equal every non-null template field, skipping
 * names listed in MainConstants.FIELDS_TO_IGNORE_IN_FINDER. findProgrammiTvPerSerata instead walks
 * every channel's programs and keeps those flagged for the first or second evening. Criteria
 * persist between searches until resetFinderFields clears them, so reset before building a new
 * query.
 */
package com.ralrotix.staseraintv.model.modelbean;

import com.ralrotix.staseraintv.constant.MainConstants;
import com.ralrotix.staseraintv.utilities.ReflectionUtility;

import java.util.ArrayList;
import java.util.List;

public class Finder {

	/**
	 * Selects the search mode. It must be non-null before findProgrammiTvPerSerata, while find
	 * treats null as no search.
	 */
	private String finderType;
	/**
	 * Source data for every search. It is held by reference and is kept by resetFinderFields.
	 */
	private List<Canale> listaCanali;

	/**
	 * Criteria fields, where null means any value. id, nome and suffissoUrlImmagine feed both the
	 * Canale and the ProgrammaTv templates.
	 */
	private String id;
	private String idProgrammaTvPrimaSerata;
	private String idProgrammaTvSecondaSerata;
	private String idGruppoEmittente;
	private String suffissoUrlImmagine;
	private String nome;
	private String ultimoUpdate;
	private String backgroundColor;
	private String textColor;
	private String numeroCanale;
	private String data;

	// campi finder che servono solo per programmazione tv
	private String oraInizio;
	private String trama;
	private String categoria;
	private String hashTag;
	private String urlFacebook;
	private String minutiDurata;
	private String regia;
	private String cast;
	private String anno;
	private String paese;
	private String genere;
	private String idCanale;
	private Boolean primaSerata;
	private Boolean secondaSerata;

	/**
	 * Takes the channel list by reference; every criteria field and finderType start null.
	 */
	public Finder(List<Canale> listaCanaliNew) {
		listaCanali = listaCanaliNew;
	}

	/**
	 * Clears finderType and every criteria field but keeps listaCanali, so the same Finder can run
	 * a fresh query on the same data.
	 */
	public void resetFinderFields() {
		finderType = null;
		id = null;
		idProgrammaTvPrimaSerata = null;
		idProgrammaTvSecondaSerata = null;
		idGruppoEmittente = null;
		suffissoUrlImmagine = null;
		nome = null;
		ultimoUpdate = null;
		backgroundColor = null;
		textColor = null;
		numeroCanale = null;
		data = null;
		oraInizio = null;
		trama = null;
		categoria = null;
		hashTag = null;
		urlFacebook = null;
		minutiDurata = null;
		regia = null;
		cast = null;
		anno = null;
		paese = null;
		genere = null;
		idCanale = null;
		primaSerata = null;
		secondaSerata = null;
	}

	public String getFinderType() {
		return finderType;
	}

	public void setFinderType(String finderType) {
		this.finderType = finderType;
	}

	public List<Canale> getListaCanali() {
		return listaCanali;
	}

	public void setListaCanali(List<Canale> listaCanali) {
		this.listaCanali = listaCanali;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIdProgrammaTvPrimaSerata() {
		return idProgrammaTvPrimaSerata;
	}

	public void setIdProgrammaTvPrimaSerata(String idProgrammaTvPrimaSerata) {
		this.idProgrammaTvPrimaSerata = idProgrammaTvPrimaSerata;
	}

	public String getIdProgrammaTvSecondaSerata() {
		return idProgrammaTvSecondaSerata;
	}

	public void setIdProgrammaTvSecondaSerata(String idProgrammaTvSecondaSerata) {
		this.idProgrammaTvSecondaSerata = idProgrammaTvSecondaSerata;
	}

	public String getIdGruppoEmittente() {
		return idGruppoEmittente;
	}

	public void setIdGruppoEmittente(String idGruppoEmittente) {
		this.idGruppoEmittente = idGruppoEmittente;
	}

	public String getSuffissoUrlImmagine() {
		return suffissoUrlImmagine;
	}

	public void setSuffissoUrlImmagine(String suffissoUrlImmagine) {
		this.suffissoUrlImmagine = suffissoUrlImmagine;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getUltimoUpdate() {
		return ultimoUpdate;
	}

	public void setUltimoUpdate(String ultimoUpdate) {
		this.ultimoUpdate = ultimoUpdate;
	}

	public String getBackgroundColor() {
		return backgroundColor;
	}

	public void setBackgroundColor(String backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	public String getTextColor() {
		return textColor;
	}

	public void setTextColor(String textColor) {
		this.textColor = textColor;
	}

	public String getNumeroCanale() {
		return numeroCanale;
	}

	public void setNumeroCanale(String numeroCanale) {
		this.numeroCanale = numeroCanale;
	}

	public String getData() {
		return data;
	}

	public void setData(String data) {
		this.data = data;
	}

	public String getOraInizio() {
		return oraInizio;
	}

	public void setOraInizio(String oraInizio) {
		this.oraInizio = oraInizio;
	}

	public String getTrama() {
		return trama;
	}

	public void setTrama(String trama) {
		this.trama = trama;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String categoria) {
		this.categoria = categoria;
	}

	public String getHashTag() {
		return hashTag;
	}

	public void setHashTag(String hashTag) {
		this.hashTag = hashTag;
	}

	public String getUrlFacebook() {
		return urlFacebook;
	}

	public void setUrlFacebook(String urlFacebook) {
		this.urlFacebook = urlFacebook;
	}

	public String getMinutiDurata() {
		return minutiDurata;
	}

	public void setMinutiDurata(String minutiDurata) {
		this.minutiDurata = minutiDurata;
	}

	public String getRegia() {
		return regia;
	}

	public void setRegia(String regia) {
		this.regia = regia;
	}

	public String getCast() {
		return cast;
	}

	public void setCast(String cast) {
		this.cast = cast;
	}

	public String getAnno() {
		return anno;
	}

	public void setAnno(String anno) {
		this.anno = anno;
	}

	public String getPaese() {
		return paese;
	}

	public void setPaese(String paese) {
		this.paese = paese;
	}

	public String getGenere() {
		return genere;
	}

	public void setGenere(String genere) {
		this.genere = genere;
	}

	public String getIdCanale() {
		return idCanale;
	}

	public void setIdCanale(String idCanale) {
		this.idCanale = idCanale;
	}

	public Boolean isPrimaSerata() {
		return primaSerata;
	}

	public void setPrimaSerata(Boolean primaSerata) {
		this.primaSerata = primaSerata;
	}

	public Boolean isSecondaSerata() {
		return secondaSerata;
	}

	public void setSecondaSerata(Boolean secondaSerata) {
		this.secondaSerata = secondaSerata;
	}

	/**
	 * Each Canale must have a non-null program list and finderType must be non-null. Programs need
	 * a non-null flag for the chosen slot, because the Boolean is unboxed in the if. Any type
	 * other than the two evening strings iterates everything and returns an empty list.
	 */
	public List<ProgrammaTv> findProgrammiTvPerSerata() {
		List<ProgrammaTv> progList = new ArrayList<ProgrammaTv>();
		if (listaCanali != null && listaCanali.size() > 0) {
			for (Canale c : listaCanali) {
				for (int i = 0; i < c.getProgrammaTvList().size(); i++) {
					ProgrammaTv prog = c.getProgrammaTvList().get(i);
					// Example: with FINDER_PROGRAMMI_TV_PRIMA_SERATA and two channels that each
					// have one first-evening program, the result has two entries, in channel order
					// and then in program order.
					if (finderType.equals("FINDER_PROGRAMMI_TV_PRIMA_SERATA")) {
						if (prog.isPrimaSerata()) {
							progList.add(prog);
						}
					} else if (finderType.equals("FINDER_PROGRAMMI_TV_SECONDA_SERATA")) {
						if (prog.isSecondaSerata()) {
							progList.add(prog);
						}
					}
				}
			}
		}
		return progList;
	}

	/**
	 * Raw list: it holds Canale for "FINDER_CANALE" and ProgrammaTv for "FINDER_PROGRAMMA_TV". A
	 * null or any other type returns an empty list. These type strings differ from those read by
	 * findProgrammiTvPerSerata.
	 */
	public List find() {

		List listaOutput = new ArrayList();
		if (finderType == null) {
		} else {
			if (finderType.equals("FINDER_CANALE")) {
				listaOutput = findCanale();
			} else if (finderType.equals("FINDER_PROGRAMMA_TV")) {
				listaOutput = findProgrammaTv();
			}

		}
		return listaOutput;
	}

	/**
	 * Null template fields impose no constraint; a null or empty listaCanali returns an empty
	 * list.
	 */
	private List<Canale> findCanale() {
		List<Canale> outputCanali = new ArrayList<Canale>();
		Canale canaleCriteria = fillCanaleWithSearchCriteria();
		if (listaCanali != null && listaCanali.size() > 0) {
			for (Canale canale : listaCanali) {
				if (isElementMatch(canaleCriteria, canale)) {
					outputCanali.add(canale);
				}
			}
		}
		return outputCanali;
	}

	/**
	 * Unlike findCanale, this path flattens listaCanali without a null check, so listaCanali and
	 * each channel's program list must be non-null.
	 */
	private List<ProgrammaTv> findProgrammaTv() {
		List<ProgrammaTv> listaOutputProgrammaTv = new ArrayList<ProgrammaTv>();
		ProgrammaTv criteriaProgrammaTv = fillProgrammaTvWithSearchCriteria();

		List<ProgrammaTv> listaProgrammiTvTutti = retrieveProgrammiTvListFromCanali();
		for (ProgrammaTv p : listaProgrammiTvTutti) {
			if (isElementMatch(criteriaProgrammaTv, p)) {
				listaOutputProgrammaTv.add(p);
			}
		}
		return listaOutputProgrammaTv;
	}

	private List<ProgrammaTv> retrieveProgrammiTvListFromCanali() {
		List<ProgrammaTv> runningListProgrammaTv = new ArrayList<ProgrammaTv>();
		// Programs are concatenated channel by channel, so the results keep channel order and each
		// channel's program order.
		for (Canale canale : listaCanali) {
			runningListProgrammaTv.addAll(canale.getProgrammaTvList());
		}
		return runningListProgrammaTv;
	}

	/**
	 * Builds the ProgrammaTv template from the criteria. The channel-only fields (group, colors,
	 * channel number, update, date, evening ids) are not copied, so they never constrain program
	 * searches. Fields with no Finder counterpart, such as trl and smiley, stay null in the
	 * template.
	 */
	private ProgrammaTv fillProgrammaTvWithSearchCriteria() {
		ProgrammaTv programmaTvCriteria = new ProgrammaTv();
		programmaTvCriteria.setId(id);
		programmaTvCriteria.setOraInizio(oraInizio);
		programmaTvCriteria.setNome(nome);
		programmaTvCriteria.setTrama(trama);
		programmaTvCriteria.setCategoria(categoria);
		programmaTvCriteria.setSuffissoUrlImmagine(suffissoUrlImmagine);
		programmaTvCriteria.setHashTag(hashTag);
		programmaTvCriteria.setUrlFacebook(urlFacebook);
		programmaTvCriteria.setMinutiDurata(minutiDurata);
		programmaTvCriteria.setRegia(regia);
		programmaTvCriteria.setCast(cast);
		programmaTvCriteria.setAnno(anno);
		programmaTvCriteria.setPaese(paese);
		programmaTvCriteria.setGenere(genere);
		programmaTvCriteria.setIdCanale(idCanale);
		programmaTvCriteria.setPrimaSerata(primaSerata);
		programmaTvCriteria.setSecondaSerata(secondaSerata);
		return programmaTvCriteria;

	}

	/**
	 * Canale template counterpart: the program-only criteria are left out. programmaTvList stays
	 * null, and null template values are skipped by isElementMatch.
	 */
	private Canale fillCanaleWithSearchCriteria() {
		Canale canaleCriteria = new Canale();
		canaleCriteria.setId(id);
		canaleCriteria.setIdProgrammaTvPrimaSerata(idProgrammaTvPrimaSerata);
		canaleCriteria.setIdProgrammaTvSecondaSerata(idProgrammaTvSecondaSerata);
		canaleCriteria.setIdGruppoEmittente(idGruppoEmittente);
		canaleCriteria.setSuffissoUrlImmagine(suffissoUrlImmagine);
		canaleCriteria.setNome(nome);
		canaleCriteria.setUltimoUpdate(ultimoUpdate);
		canaleCriteria.setBackgroundColor(backgroundColor);
		canaleCriteria.setTextColor(textColor);
		canaleCriteria.setNumeroCanale(numeroCanale);
		canaleCriteria.setData(data);
		return canaleCriteria;

	}

	/**
	 * Query-by-example comparison. For each field name that ReflectionUtility.getStringFields
	 * returns for the template, it reads the same property on both objects through
	 * ReflectionUtility.getProperty. Strings and boxed numbers or Booleans must be equal, and the
	 * first mismatch returns false at once. Lists and nested objects are compared recursively and
	 * only clear allFieldsMatch, so the loop continues.
	 */
	private boolean isElementMatch(Object criteria, Object candidateElement) {
		String[] fieldsStr = ReflectionUtility.getStringFields(criteria);
		boolean allFieldsMatch = true;
		for (String field : fieldsStr) { // per ogni campo di tipo stringa
			Object criteriaFieldValue = ReflectionUtility.getProperty(field, criteria);
			Object candidateFieldValue = ReflectionUtility.getProperty(field, candidateElement);
			
			// A null template value means no constraint. Example: a template with only nome "Rai
			// 1" matches every candidate whose nome is "Rai 1", whatever its other fields hold.
			if (criteriaFieldValue == null) {
				continue; // ignoro tutti i campi con valore a null. quindi non
							// metto a true o false
			}

			// This check runs after the null test, so an ignored field never decides the result
			// even when the template sets it.
			if (field != null && isFieldInIgnoreListForCompare(field)) {
				continue; // ignoro i campi nella lista
			}
			if (criteriaFieldValue instanceof String) {
				// Example: template categoria "Film" against candidate "Film" continues; against
				// "Sport" or a null candidate value it returns false.
				if (criteriaFieldValue.equals(candidateFieldValue) || (criteriaFieldValue.equals("") && "".equals(candidateFieldValue))) {
					continue; // se i campi sono uguali procedo col controllo
								// del campo successivo
				} else {
					return false;
				}
			} else if (criteriaFieldValue.getClass().isPrimitive() || criteriaFieldValue instanceof Boolean || criteriaFieldValue instanceof Double
					|| criteriaFieldValue instanceof Long || criteriaFieldValue instanceof Float || criteriaFieldValue instanceof Integer) {
				// Boxed equality: a template Boolean.TRUE against a candidate that is null or
				// FALSE returns false.
				if (criteriaFieldValue.equals(candidateFieldValue)) {
					continue;
				} else {
					return false;
				}
			} else if (criteriaFieldValue instanceof ArrayList || criteriaFieldValue instanceof List) {
				// Every template element must match at least one candidate element, and an empty
				// template list matches anything. The candidate list must be non-null when the
				// template list has elements. Example: for template [a, b] and candidate [b, c], a
				// finds no match, allFieldsMatch becomes false and b is skipped.
				boolean listElementMatch = false;
				List listCriteriaFields = (List) criteriaFieldValue;
				List listCandidateFields = (List) candidateFieldValue;
				for (Object elementCriteria : listCriteriaFields) {
					for (Object elementCandidate : listCandidateFields) {
						listElementMatch = isElementMatch(elementCriteria, elementCandidate);
						if (listElementMatch) {
							break;
						}
					}
					if (!listElementMatch) {
						allFieldsMatch = false;
						break; // nessun elemento della lista candidate corrisponde
					}

				}
			} else {
				// il confronto dell'oggetto annidato aggiorna l'esito senza interrompere il ciclo
				allFieldsMatch = allFieldsMatch && isElementMatch(criteriaFieldValue, candidateFieldValue);
			}
		}
		// Reached when no scalar mismatch returned early; the result is false only if a list or
		// nested comparison failed.
		return allFieldsMatch;
	}

	/**
	 * Linear scan of MainConstants.FIELDS_TO_IGNORE_IN_FINDER using exact, case-sensitive
	 * equality; a null or empty name is never ignored.
	 */
	public static boolean isFieldInIgnoreListForCompare(String field) {
		boolean isInIgnoreList = false;
		if (field != null && !field.equals("")) {
			for (String s : MainConstants.FIELDS_TO_IGNORE_IN_FINDER) {
				if (s.equals(field)) {
					isInIgnoreList = true;
					break;
				}
			}
		}
		return isInIgnoreList;
	}
}
