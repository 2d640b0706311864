/*
 * Holds fixed lookup tables of plain strings for cascading choices: a performance type narrows to
 * indicator categories and then to indicator types, a macro sector narrows to meso sectors, and a
 * governorate narrows to its delegations. The first two maps chain together, since every category
 * listed under a performance type is also a key of indicatorTypes. The maps and lists are
 * read-only and built once when the object is first accessed, and mapOf keeps insertion order, so
 * iterating any map yields its keys in the order written here.
 */
package com.example.slurp_v0.data.model

/**
 * Counts as written: 3 performance types with 3 categories each, 9 categories with 3 or 4 types
 * each, 8 macro sectors with 4 or 5 meso sectors each, and 24 governorates. Names are not unique
 * across or within tables: Renewable Energy is both a meso sector and an indicator type, and
 * Ezzouhour is a delegation under both Kasserine and Tunis, so a delegation name alone does not
 * identify its governorate. Rating and user records store these names as free strings, so renaming
 * an entry here leaves earlier stored values matching no entry.
 */
object SectorConstants {

    // Performance type -> its three indicator categories
    val indicatorCategories: Map<String, List<String>> = mapOf(
        "Economic" to listOf("Financial Performance", "Market Position", "Operational Efficiency"),
        "Social" to listOf("Customer Relations", "Employee Wellbeing", "Community Impact"),
        "Environmental" to listOf("Resource Management", "Pollution Control", "Sustainable Practices")
    )

    // Indicator category -> indicator types
    val indicatorTypes: Map<String, List<String>> = mapOf(
        "Financial Performance" to listOf("Profitability", "Price Fairness", "Value for Money", "Financial Stability"),
        "Market Position" to listOf("Product Quality", "Innovation", "Competitiveness", "Brand Reputation"),
        "Operational Efficiency" to listOf("Service Speed", "Reliability", "Process Quality", "Availability"),
        "Customer Relations" to listOf("Customer Service", "Responsiveness", "Transparency", "Accessibility"),
        "Employee Wellbeing" to listOf("Working Conditions", "Fair Wages", "Training", "Workplace Safety"),
        "Community Impact" to listOf("Local Employment", "Community Engagement", "Ethical Conduct"),
        "Resource Management" to listOf("Energy Efficiency", "Water Usage", "Raw Materials"),
        "Pollution Control" to listOf("Waste Management", "Emissions", "Noise Pollution", "Cleanliness"),
        "Sustainable Practices" to listOf("Recycling", "Renewable Energy", "Eco-Friendly Products")
    )

    // Macro sector -> meso sectors
    val macroSectors: Map<String, List<String>> = mapOf(
        "Agriculture" to listOf("Crop Production", "Livestock", "Fishing", "Olive Oil Production", "Forestry"),
        "Industry" to listOf("Food Processing", "Textiles and Clothing", "Chemicals", "Mechanical and Electrical", "Building Materials"),
        "Energy and Mining" to listOf("Oil and Gas", "Phosphate Mining", "Electricity", "Renewable Energy"),
        "Construction" to listOf("Residential Construction", "Public Works", "Real Estate", "Engineering Services"),
        "Commerce" to listOf("Retail", "Wholesale", "Supermarkets", "E-commerce"),
        "Services" to listOf("Banking and Insurance", "Telecommunications", "Health", "Education", "Professional Services"),
        "Tourism" to listOf("Hotels", "Restaurants and Cafes", "Travel Agencies", "Leisure and Entertainment"),
        "Transport and Logistics" to listOf("Road Transport", "Rail Transport", "Air Transport", "Maritime Transport", "Logistics and Warehousing")
    )

    // Governorate -> delegations
    val governorates: Map<String, List<String>> = mapOf(
        "Ariana" to listOf("Ariana Ville", "Ettadhamen", "Kalaat el Andalous", "La Soukra", "Mnihla", "Raoued", "Sidi Thabet"),
        "Beja" to listOf("Amdoun", "Beja Nord", "Beja Sud", "Goubellat", "Medjez el Bab", "Nefza", "Teboursouk", "Testour", "Thibar"),
        "Ben Arous" to listOf("Ben Arous", "Bou Mhel el Bassatine", "El Mourouj", "Ezzahra", "Fouchana", "Hammam Chott",
            "Hammam Lif", "Megrine", "Mohamedia", "Mornag", "Nouvelle Medina", "Rades"),
        "Bizerte" to listOf("Bizerte Nord", "Bizerte Sud", "El Alia", "Ghar El Melh", "Ghezala", "Joumine", "Mateur",
            "Menzel Bourguiba", "Menzel Jemil", "Ras Jebel", "Sejnane", "Tinja", "Utique", "Zarzouna"),
        "Gabes" to listOf("El Hamma", "Gabes Medina", "Gabes Ouest", "Gabes Sud", "Ghannouch", "Mareth", "Matmata",
            "Menzel El Habib", "Metouia", "Nouvelle Matmata"),
        "Gafsa" to listOf("Belkhir", "El Guettar", "El Ksar", "Gafsa Nord", "Gafsa Sud", "Mdhilla", "Metlaoui", "Moulares",
            "Redeyef", "Sened", "Sidi Aich"),
        "Jendouba" to listOf("Ain Draham", "Balta Bou Aouane", "Bou Salem", "Fernana", "Ghardimaou", "Jendouba", "Jendouba Nord",
            "Oued Meliz", "Tabarka"),
        "Kairouan" to listOf("Bou Hajla", "Chebika", "Echrarda", "El Ala", "Haffouz", "Hajeb El Ayoun", "Kairouan Nord",
            "Kairouan Sud", "Nasrallah", "Oueslatia", "Sbikha"),
        "Kasserine" to listOf("El Ayoun", "Ezzouhour", "Feriana", "Foussana", "Haidra", "Hassi El Ferid", "Jedelienne",
            "Kasserine Nord", "Kasserine Sud", "Majel Bel Abbes", "Sbeitla", "Sbiba", "Thala"),
        "Kebili" to listOf("Douz Nord", "Douz Sud", "Faouar", "Kebili Nord", "Kebili Sud", "Souk Lahad"),
        "Kef" to listOf("Dahmani", "El Ksour", "Jerissa", "Kalaat Khasba", "Kalaat Senan", "Kef Est", "Kef Ouest", "Nebeur",
            "Sakiet Sidi Youssef", "Sers", "Tajerouine", "Touiref"),
        "Mahdia" to listOf("Bou Merdes", "Chebba", "Chorbane", "El Djem", "Hebira", "Ksour Essef", "Mahdia", "Melloulech",
            "Ouled Chamekh", "Sidi Alouane", "Souassi"),
        "Manouba" to listOf("Borj El Amri", "Douar Hicher", "El Batan", "Jedaida", "Manouba", "Mornaguia", "Oued Ellil", "Tebourba"),
        "Medenine" to listOf("Ben Gardane", "Beni Khedache", "Djerba Ajim", "Djerba Houmt Souk", "Djerba Midoun", "Medenine Nord",
            "Medenine Sud", "Sidi Makhlouf", "Zarzis"),
        "Monastir" to listOf("Bekalta", "Bembla", "Beni Hassen", "Jemmal", "Ksar Hellal", "Ksibet el Mediouni", "Moknine",
            "Monastir", "Ouerdanine", "Sahline", "Sayada Lamta Bou Hajar", "Teboulba", "Zeramdine"),
        "Nabeul" to listOf("Beni Khalled", "Beni Khiar", "Bou Argoub", "Dar Chaabane El Fehri", "El Haouaria", "El Mida",
            "Grombalia", "Hammam Ghezeze", "Hammamet", "Kelibia", "Korba", "Menzel Bouzelfa", "Menzel Temime", "Nabeul",
            "Soliman", "Takelsa"),
        "Sfax" to listOf("Agareb", "Bir Ali Ben Khalifa", "El Amra", "El Hencha", "Ghraiba", "Jebiniana", "Kerkennah", "Mahres",
            "Menzel Chaker", "Sakiet Eddaier", "Sakiet Ezzit", "Sfax Ouest", "Sfax Sud", "Sfax Ville", "Skhira", "Thyna"),
        "Sidi Bouzid" to listOf("Bir El Hafey", "Cebbala Ouled Asker", "Jilma", "Meknassy", "Menzel Bouzaiane", "Mezzouna",
            "Ouled Haffouz", "Regueb", "Sidi Ali Ben Aoun", "Sidi Bouzid Est", "Sidi Bouzid Ouest", "Souk Jedid"),
        "Siliana" to listOf("Bargou", "Bou Arada", "El Aroussa", "El Krib", "Gaafour", "Kesra", "Makthar", "Rouhia",
            "Sidi Bou Rouis", "Siliana Nord", "Siliana Sud"),
        "Sousse" to listOf("Akouda", "Bouficha", "Enfidha", "Hammam Sousse", "Hergla", "Kalaa Kebira", "Kalaa Seghira", "Kondar",
            "Msaken", "Sidi Bou Ali", "Sidi El Hani", "Sousse Jawhara", "Sousse Medina", "Sousse Riadh",
            "Sousse Sidi Abdelhamid", "Zaouia Ksiba Thrayet"),
        "Tataouine" to listOf("Bir Lahmar", "Dehiba", "Ghomrassen", "Remada", "Smar", "Tataouine Nord", "Tataouine Sud"),
        "Tozeur" to listOf("Degache", "Hazoua", "Nefta", "Tameghza", "Tozeur"),
        "Tunis" to listOf("Bab Bhar", "Bab Souika", "Carthage", "Cite El Khadra", "Djebel Jelloud", "El Kabaria", "El Menzah",
            "El Omrane", "El Omrane Superieur", "El Ouardia", "Ettahrir", "Ezzouhour", "Hrairia", "La Goulette", "La Marsa",
            "Le Bardo", "Le Kram", "Medina", "Sejoumi", "Sidi El Bechir", "Sidi Hassine"),
        "Zaghouan" to listOf("Bir Mcherga", "El Fahs", "Nadhour", "Saouaf", "Zaghouan", "Zriba")
    )
}
